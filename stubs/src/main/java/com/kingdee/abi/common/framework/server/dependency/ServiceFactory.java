// Stand-in for the framework's service registry: keeps the service class registered for each path.
package com.kingdee.abi.common.framework.server.dependency;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceFactory {
    private static final Map<String, Class<?>> services = new ConcurrentHashMap<>();

    public static void regist(String path, Class<?> serviceClass) {
        services.put(path, serviceClass);
    }
}
