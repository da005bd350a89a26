// Stand-in for the framework's thread pools: one cached pool of daemon threads per name, made on first use and
// passed once through the wrapper set by setExecutorService; each task goes through the wrapper's wrapRunnable.
package com.kingdee.abi.util;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadPoolManage {
    private static final Map<ABIThreadPoolName, ExecutorService> pools = new EnumMap<>(ABIThreadPoolName.class);
    private static volatile IExecutorServiceWrapper wrapper;

    public interface IExecutorServiceWrapper {
        ExecutorService wrap(ExecutorService threadPool);

        Runnable wrapRunnable(Runnable runnable);
    }

    public enum ABIThreadPoolName {
        ABI_RUN_IN_BACKGROUND_HANDLER
    }

    public static void setExecutorService(IExecutorServiceWrapper executorServiceWrapper) {
        wrapper = executorServiceWrapper;
    }

    public static Future<?> submit(ABIThreadPoolName name, Runnable task) {
        IExecutorServiceWrapper w = wrapper;
        ExecutorService pool;
        synchronized (pools) {
            pool = pools.get(name);
            if (pool == null) {
                pool = Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, name.name());
                    t.setDaemon(true);
                    return t;
                });
                pool = w == null ? pool : w.wrap(pool);
                pools.put(name, pool);
            }
        }
        return pool.submit(w == null ? task : w.wrapRunnable(task));
    }
}
