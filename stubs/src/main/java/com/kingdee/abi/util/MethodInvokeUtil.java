// Stand-in for the framework's MethodInvokeUtil: keeps the injector registered for each marker interface.
package com.kingdee.abi.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MethodInvokeUtil {
    private static final Map<Class<?>, IInterfaceInjector> injectors = new ConcurrentHashMap<>();

    public static void registInterfaceInjector(Class<?> iface, IInterfaceInjector injector) {
        injectors.put(iface, injector);
    }
}
