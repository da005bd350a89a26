/*
 * Turns a flex-field JSON value into a FlexFieldDetail. Properties whose value type is base data
 * or assistant data are loaded as records, and the rest are kept as text. convertToFlexDetail
 * parses the JSON into a map and skips keys that have no property or whose property is disabled.
 * It resolves base-data keys through getFlexBaseDataType and getDynamicObjectForBaseDataProp. The
 * caller owns the invalidBaseFlexDatas set, which holds "key_value" pairs already found invalid,
 * so calls that share it warn once per bad value and never add it to the detail. Lookup failures
 * are logged or swallowed and come back as null.
 */
package kd.bos.mservice.abi.data.util;

import com.kingdee.abi.util.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.flex.FlexProperty;
import kd.bos.entity.qing.FlexBaseDataProp;
import kd.bos.entity.qing.FlexField;
import kd.bos.entity.qing.FlexFieldDetail;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.util.JSONUtils;

public class CommonEntityHelper {
    /**
     * 转换为辅助资料对象
     * 
     * @param flexField
     * @param flexJsonValue
     * @param invalidBaseFlexDatas
     *            无效的辅助属性基础资料对象，保证每个不存在的值只输出一次警告
     * @return
     * @throws IOException
     */
    public static FlexFieldDetail convertToFlexDetail(FlexField flexField, String flexJsonValue,
            Set<String> invalidBaseFlexDatas) throws IOException {
        FlexFieldDetail flexFieldDetail = new FlexFieldDetail(flexField, flexJsonValue);
        Map<String, Object> keyValues = JSONUtils.cast(flexJsonValue, Map.class, String.class, Object.class);
        for (Entry<String, Object> entry : keyValues.entrySet()) {
            FlexProperty flexProperty = flexField.getFlexProp(entry.getKey());
            if (null == flexProperty) {
                // 忽略没有模型的属性值
                continue;
            }
            // An enable flag of "0" means the property is switched off, so its value is ignored.
            if ("0".equals(flexProperty.getEnable())) {
                continue;
            }

            // Also forms the invalid-set key; key f1 with value 100 gives "f1_100".
            String valueStr = String.valueOf(entry.getValue());
            FlexBaseDataProp baseDataFlexProp = getFlexBaseDataType(flexProperty);
            if (null != baseDataFlexProp) {
                // 基础资料类辅助属性
                if (invalidBaseFlexDatas.contains(entry.getKey() + "_" + valueStr)) {
                    continue;
                }
                // The raw JSON value, not its string form, is used in the primary-key filter.
                DynamicObject dynamicObject = getDynamicObjectForBaseDataProp(entry.getValue(),
                        baseDataFlexProp);
                // A value with no matching record is skipped without being recorded, so it is
                // looked up again on every call.
                if (null == dynamicObject) {
                    continue;
                }
                // getFlexBaseDataType builds a new FlexBaseDataProp each time, so setting the
                // object here does not touch other entries.
                baseDataFlexProp.setDynamicObject(dynamicObject);
                if (!baseDataFlexProp.checkValid()) {
                    // 无效的基础资料值
                    invalidBaseFlexDatas.add(entry.getKey() + "_" + valueStr);
                    LogUtil.warn("invalid flex base data prop: " + entry.getKey() + ":" + valueStr);
                    continue;
                }
                flexFieldDetail.addBaseFlexData(baseDataFlexProp);

            } else {
                // 普通辅助属性，全部当做字符串来使用，不解析日期时间类型和历史版本匹配
                flexFieldDetail.addTextFlexPropData(flexProperty, valueStr);
            }

        }
        return flexFieldDetail;
    }

    /**
     * Returns a new FlexBaseDataProp for value type "1" (entity taken from the value source) or
     * "2" (entity fixed to bos_assistantdata_detail). Returns null for any other type.
     */
    public static FlexBaseDataProp getFlexBaseDataType(FlexProperty flexProperty) {
        // 值类型 "1"：基础资料，"2"：辅助资料
        if (flexProperty.getValueType().equals("1")
                || flexProperty.getValueType().equals("2")) {
            String entityName = "";
            if (flexProperty.getValueType().equals("2")) {
                entityName = "bos_assistantdata_detail";
            } else {
                entityName = flexProperty.getValueSource();
            }
            // getMainEntityType yields null on a lookup failure, so the prop can be built with a
            // null entity type.
            BasedataEntityType dt = (BasedataEntityType) getMainEntityType(entityName);
            return new FlexBaseDataProp(flexProperty, dt);
        }
        return null;
    }

    /**
     * Stringifies the keys so that a lookup by String.valueOf of the JSON value matches whatever
     * key type the loader returns. For example, key 100L becomes "100". Keys that collide after
     * stringifying keep the last value.
     */
    private static Map<String, DynamicObject> convert(Map<Object, DynamicObject> source) {
        Map<String, DynamicObject> result = new HashMap<String, DynamicObject>(source.size());
        for (Entry<Object, DynamicObject> entry : source.entrySet()) {
            result.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        return result;
    }

    private static DynamicObject getDynamicObjectForBaseDataProp(Object baseDataValue,
            FlexBaseDataProp baseDataFlexProp) {
        try {
            String selectProperties = baseDataFlexProp.getSupportedSubPropertysAsString();
            // A single equality filter on the entity's primary key, so at most the matching
            // records come back.
            QFilter[] filters = new QFilter[] { new QFilter(baseDataFlexProp.getPrimaryKey(), "=", baseDataValue) };
            Map<String, DynamicObject> flexBaseObjs = convert(
                    BusinessDataServiceHelper.loadFromCache(baseDataFlexProp.getEntityName(), selectProperties, filters));
            return flexBaseObjs.get(String.valueOf(baseDataValue));
        } catch (Exception e) {
            LogUtil.warn("get flex field base data object faild," + e.getMessage());
            return null;
        }
    }

    /**
     * Swallows every exception and returns null, so callers must handle a null type.
     */
    public static MainEntityType getMainEntityType(String entityNumber) {
        try {
            return EntityMetadataCache.getDataEntityType(entityNumber);
        } catch (Exception ee) {
            return null;
        }
    }
}
