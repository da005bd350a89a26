// Stand-in for the platform's FlexField: a flex field of an entity; its properties come from bos_flex_prop.
package kd.bos.entity.qing;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.flex.FlexProperty;

public class FlexField {
    private final String entityNumber;
    private final String fieldName;

    public FlexField(String entityNumber, String fieldName) {
        this.entityNumber = entityNumber;
        this.fieldName = fieldName;
    }

    public FlexProperty getFlexProp(String key) {
        List<DynamicObject> rows = DynamicObject.query(
                "select * from bos_flex_prop where entity_num = ? and field = ? and prop_key = ?", entityNumber, fieldName, key);
        if (rows.isEmpty()) {
            return null;
        }
        DynamicObject row = rows.get(0);
        return new FlexProperty(key, row.getString("enable"), row.getString("value_type"), row.getString("value_source"));
    }
}
