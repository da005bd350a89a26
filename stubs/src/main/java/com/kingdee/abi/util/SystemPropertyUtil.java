// Stand-in for the framework's property store: values set here, else the JVM system property of that name.
// Tenant properties read the same store.
package com.kingdee.abi.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SystemPropertyUtil {
    private static final Map<String, String> props = new ConcurrentHashMap<>();

    public static void setString(String key, String value) {
        props.put(key, value);
    }

    public static String getString(String key) {
        String value = props.get(key);
        return value != null ? value : System.getProperty(key);
    }

    public static String getTenantProperty(String key) {
        return getString(key);
    }

    public static boolean getTenantBoolean(String key, boolean defaultValue) {
        String value = getString(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }
}
