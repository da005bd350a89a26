// Stand-in for the platform's FlexBaseDataProp: a flex property whose value is a base-data record; names
// the entity and key to load it by, and holds the loaded record.
package kd.bos.entity.qing;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.flex.FlexProperty;

public class FlexBaseDataProp {
    private final String entityName;
    private final String primaryKey;
    private DynamicObject dynamicObject;

    public FlexBaseDataProp(FlexProperty prop, BasedataEntityType dt) {
        if (dt != null) {
            entityName = dt.getName();
            primaryKey = dt.getPrimaryKey().getName();
        } else {
            entityName = "2".equals(prop.getValueType()) ? "bos_assistantdata_detail" : prop.getValueSource();
            primaryKey = "id";
        }
    }

    public String getEntityName() {
        return entityName;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public String getSupportedSubPropertysAsString() {
        return primaryKey + ",number,name,enable";
    }

    public void setDynamicObject(DynamicObject dynamicObject) {
        this.dynamicObject = dynamicObject;
    }

    public DynamicObject getDynamicObject() {
        return dynamicObject;
    }

    public boolean checkValid() {
        return Boolean.TRUE.equals(dynamicObject.get("enable"));
    }
}
