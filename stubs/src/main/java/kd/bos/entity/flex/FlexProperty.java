// Stand-in for the platform's FlexProperty: one property of a flex field (a bos_flex_prop row).
package kd.bos.entity.flex;

public class FlexProperty {
    private final String key;
    private final String enable;
    private final String valueType;
    private final String valueSource;

    public FlexProperty(String key, String enable, String valueType, String valueSource) {
        this.key = key;
        this.enable = enable;
        this.valueType = valueType;
        this.valueSource = valueSource;
    }

    public String getKey() {
        return key;
    }

    public String getEnable() {
        return enable;
    }

    public String getValueType() {
        return valueType;
    }

    public String getValueSource() {
        return valueSource;
    }
}
