// Stand-in for the platform's distributed lock: one lock per name in the JVM (not owned by threads);
// a DLock object releases only the permit it holds itself.
package kd.bos.dlock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class DLock {
    private static final Map<String, Semaphore> locks = new ConcurrentHashMap<>();

    private final Semaphore semaphore;
    private final AtomicBoolean held = new AtomicBoolean();

    private DLock(Semaphore semaphore) {
        this.semaphore = semaphore;
    }

    public static DLock create(String name) {
        return new DLock(locks.computeIfAbsent(name, n -> new Semaphore(1)));
    }

    public boolean tryLock() {
        if (semaphore.tryAcquire()) {
            held.set(true);
            return true;
        }
        return false;
    }

    public boolean tryLock(long waitMillis) throws InterruptedException {
        if (semaphore.tryAcquire(waitMillis, TimeUnit.MILLISECONDS)) {
            held.set(true);
            return true;
        }
        return false;
    }

    public void unlock() {
        if (held.compareAndSet(true, false)) {
            semaphore.release();
        }
    }
}
