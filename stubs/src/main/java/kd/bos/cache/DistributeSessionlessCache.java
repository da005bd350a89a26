// Stand-in for the platform's distributed sessionless cache: values in memory by (type, key), each with
// an expiry; an expired value reads as missing.
package kd.bos.cache;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class DistributeSessionlessCache {
    private final Map<List<String>, Object[]> entries = new ConcurrentHashMap<>();

    DistributeSessionlessCache() {
    }

    public Object get(String type, String key) {
        List<String> k = Arrays.asList(type, key);
        Object[] entry = entries.get(k);
        if (entry == null) {
            return null;
        }
        if (System.currentTimeMillis() >= (Long) entry[1]) {
            entries.remove(k, entry);
            return null;
        }
        return entry[0];
    }

    public void put(String type, String key, String value, int timeout, TimeUnit unit) {
        entries.put(Arrays.asList(type, key), new Object[] { value, System.currentTimeMillis() + unit.toMillis(timeout) });
    }

    public void remove(String type, String key) {
        entries.remove(Arrays.asList(type, key));
    }
}
