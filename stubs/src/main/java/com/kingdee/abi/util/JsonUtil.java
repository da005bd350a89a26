// Stand-in for the framework's JSON helper, on fastjson.
package com.kingdee.abi.util;

import com.alibaba.fastjson.JSON;

public class JsonUtil {
    public static String encodeToString(Object value) {
        return JSON.toJSONString(value);
    }

    public static <T> T decodeFromString(String json, Class<T> type) {
        return JSON.parseObject(json, type);
    }
}
