// Stand-in for the platform's ThreadLifeCycleManager: tasks run with the request context that was bound
// when they were handed over.
package kd.bos.thread;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import kd.bos.context.RequestContext;

public class ThreadLifeCycleManager {
    public static Runnable wrapRunnable(Runnable runnable) {
        RequestContext context = RequestContext.get();
        return () -> {
            RequestContext previous = RequestContext.get();
            RequestContext.set(context);
            try {
                runnable.run();
            } finally {
                RequestContext.set(previous);
            }
        };
    }

    public static ExecutorService wrapExecutorService(ExecutorService pool) {
        return new AbstractExecutorService() {
            @Override
            public void execute(Runnable command) {
                pool.execute(wrapRunnable(command));
            }

            @Override
            public void shutdown() {
                pool.shutdown();
            }

            @Override
            public List<Runnable> shutdownNow() {
                return pool.shutdownNow();
            }

            @Override
            public boolean isShutdown() {
                return pool.isShutdown();
            }

            @Override
            public boolean isTerminated() {
                return pool.isTerminated();
            }

            @Override
            public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
                return pool.awaitTermination(timeout, unit);
            }
        };
    }
}
