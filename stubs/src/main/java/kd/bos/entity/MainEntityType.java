// Stand-in for the platform's MainEntityType: an entity's number, storage, primary key and main org
// (a bos_entity row).
package kd.bos.entity;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.ISimpleProperty;

public class MainEntityType implements IDataEntityType {
    private final DynamicObject row;

    MainEntityType(DynamicObject row) {
        this.row = row;
    }

    public String getName() {
        return row.getString("number");
    }

    @Override
    public boolean isDbIgnore() {
        return Boolean.TRUE.equals(row.get("db_ignore"));
    }

    @Override
    public ISimpleProperty getPrimaryKey() {
        return new ISimpleProperty() {
            @Override
            public String getName() {
                return row.getString("pk_name");
            }

            @Override
            public Class<?> getPropertyType() {
                return "String".equals(row.getString("pk_type")) ? String.class : Long.class;
            }
        };
    }

    public String getMainOrg() {
        return row.getString("main_org");
    }
}
