// Stand-in for the platform's QFilter: "property cp value" conditions joined with and; toSql() renders
// them as SQL with ? parameters (names checked, a collection value becomes a parenthesised list).
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(QFilter other) {
        ands.add(other);
        return this;
    }

    public String getProperty() {
        return property;
    }

    public String getCP() {
        return cp;
    }

    public Object getValue() {
        return value;
    }

    /** The condition as SQL with ? placeholders; the values are appended to params. */
    public String toSql(List<Object> params) {
        if (!property.matches("[A-Za-z0-9_]+") || !cp.matches("=|<>|!=|<|<=|>|>=|(?i)in|(?i)not in|(?i)like")) {
            throw new IllegalArgumentException("unsupported filter: " + this);
        }
        String sql;
        if (value instanceof Collection) {
            Collection<?> values = (Collection<?>) value;
            params.addAll(values);
            sql = property + " " + cp + " (" + String.join(",", Collections.nCopies(values.size(), "?")) + ")";
        } else {
            params.add(value);
            sql = property + " " + cp + " ?";
        }
        for (QFilter other : ands) {
            sql += " and " + other.toSql(params);
        }
        return sql;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(property + " " + cp + " " + value);
        for (QFilter other : ands) {
            text.append(" and ").append(other);
        }
        return text.toString();
    }
}
