// Stand-in for the platform's EntityMetadataCache: reads an entity's type from bos_entity.
package kd.bos.entity;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class EntityMetadataCache {
    public static MainEntityType getDataEntityType(String number) {
        List<DynamicObject> rows = DynamicObject.query("select * from bos_entity where number = ?", number);
        if (rows.isEmpty()) {
            return null;
        }
        DynamicObject row = rows.get(0);
        return Boolean.TRUE.equals(row.get("is_basedata")) ? new BasedataEntityType(row) : new MainEntityType(row);
    }
}
