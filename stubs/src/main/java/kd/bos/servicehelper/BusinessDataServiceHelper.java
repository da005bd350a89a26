// Stand-in for the platform's BusinessDataServiceHelper: reads rows of an entity's table (table name =
// entity number) from the stand-in database.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {
    public static DynamicObject loadSingle(Object pk, String entityName) {
        List<DynamicObject> rows = DynamicObject.query("select * from " + name(entityName) + " where id = ?", pk);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The matching rows keyed by the entity's primary key (bos_entity.pk_name, id by default). */
    public static Map<Object, DynamicObject> loadFromCache(String entityName, String selectProperties, QFilter[] filters) {
        List<DynamicObject> entity = DynamicObject.query("select pk_name from bos_entity where number = ?", entityName);
        String pk = entity.isEmpty() || entity.get(0).get("pk_name") == null ? "id" : entity.get(0).getString("pk_name");
        List<String> props = new ArrayList<>();
        for (String prop : selectProperties.split(",")) {
            props.add(name(prop.trim()));
        }
        if (!props.contains(pk)) {
            props.add(name(pk));
        }
        StringBuilder sql = new StringBuilder("select " + String.join(",", props) + " from " + name(entityName));
        List<Object> params = new ArrayList<>();
        for (int i = 0; filters != null && i < filters.length; i++) {
            sql.append(i == 0 ? " where " : " and ").append(filters[i].toSql(params));
        }
        Map<Object, DynamicObject> result = new LinkedHashMap<>();
        for (DynamicObject row : DynamicObject.query(sql.toString(), params.toArray())) {
            result.put(row.get(pk), row);
        }
        return result;
    }

    private static String name(String identifier) {
        if (!identifier.matches("[A-Za-z0-9_]+")) {
            throw new IllegalArgumentException("not a table or column name: " + identifier);
        }
        return identifier;
    }
}
