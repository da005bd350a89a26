/*
 * The framework's lock factory on the platform: each lock is a platform distributed lock of the same
 * name, so the lock holds across every node that shares the name.
 */
package kd.bos.mservice.abishared.common.lock;

import com.kingdee.abi.common.lock.ILock;
import com.kingdee.abi.common.lock.ILockFactory;

import kd.bos.dlock.DLock;

public class CosmicLockFactory implements ILockFactory {

    @Override
    public ILock createLock(String name) {
        DLock lock = DLock.create(name);
        return new ILock() {
            @Override
            public boolean tryLock() {
                return lock.tryLock();
            }

            @Override
            public boolean tryLock(long millis) throws InterruptedException {
                return lock.tryLock(millis);
            }

            @Override
            public void unlock() {
                lock.unlock();
            }
        };
    }
}
