// Stand-in for the framework's strategy registry: keeps strategies by getId() and hands out the one registered
// under an interface's class name.
package com.kingdee.abi.common.strategy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CustomStrategyRegistrar {
    private static final Map<String, ICustomStrategy> strategies = new ConcurrentHashMap<>();

    public static void register(ICustomStrategy strategy) {
        strategies.put(strategy.getId(), strategy);
    }

    public static <T> T getStrategy(Class<T> type) {
        return type.cast(strategies.get(type.getName()));
    }
}
