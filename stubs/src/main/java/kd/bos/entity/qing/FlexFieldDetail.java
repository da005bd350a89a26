// Stand-in for the platform's FlexFieldDetail: the values of one flex-field value, base-data ones as
// records and the rest as text by property key.
package kd.bos.entity.qing;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.entity.flex.FlexProperty;

public class FlexFieldDetail {
    private final List<FlexBaseDataProp> baseFlexDatas = new ArrayList<>();
    private final Map<String, String> textFlexPropDatas = new LinkedHashMap<>();

    public FlexFieldDetail(FlexField flexField, String flexJsonValue) {
    }

    public void addBaseFlexData(FlexBaseDataProp prop) {
        baseFlexDatas.add(prop);
    }

    public void addTextFlexPropData(FlexProperty prop, String text) {
        textFlexPropDatas.put(prop.getKey(), text);
    }

    public List<FlexBaseDataProp> getBaseFlexDatas() {
        return baseFlexDatas;
    }

    public Map<String, String> getTextFlexPropDatas() {
        return textFlexPropDatas;
    }
}
