// Stand-in for the platform's JSONUtils: parses JSON text with fastjson (a Map comes back as a LinkedHashMap).
package kd.bos.util;

import java.util.LinkedHashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;

public class JSONUtils {
    @SuppressWarnings("unchecked")
    public static <T> T cast(String json, Class<?> collectionClass, Class<?>... elementClasses) {
        return (T) JSON.parseObject(json, collectionClass == Map.class ? LinkedHashMap.class : collectionClass);
    }
}
