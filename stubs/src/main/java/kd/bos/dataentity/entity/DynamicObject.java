// Stand-in for the platform's DynamicObject: one row of the stand-in database as a map (lower-case
// column name -> value). query() is the stand-in's way to read rows through kd.bos.db.DB.
package kd.bos.dataentity.entity;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;

public class DynamicObject {
    private final Map<String, Object> values;

    public DynamicObject(Map<String, Object> values) {
        this.values = values;
    }

    public Object get(String prop) {
        return values.get(prop.toLowerCase(Locale.ROOT));
    }

    public String getString(String prop) {
        Object value = get(prop);
        return value == null ? null : value.toString();
    }

    public ILocaleString getLocaleString(String prop) {
        return new LocaleString(getString(prop), getString(prop + "_en"));
    }

    /** Runs a query with ? parameters; each row comes back as a DynamicObject. */
    public static List<DynamicObject> query(String sql, Object... params) {
        try {
            return DB.query(DBRoute.basedata, sql, params, rs -> {
                List<DynamicObject> rows = new ArrayList<>();
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next()) {
                    Map<String, Object> row = new HashMap<>();
                    for (int i = 1; i <= md.getColumnCount(); i++) {
                        row.put(md.getColumnLabel(i).toLowerCase(Locale.ROOT), rs.getObject(i));
                    }
                    rows.add(new DynamicObject(row));
                }
                return rows;
            });
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
