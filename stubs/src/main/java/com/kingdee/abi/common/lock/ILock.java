// Stand-in for the framework's named lock, made by the factory set in LockFactory.
package com.kingdee.abi.common.lock;

public interface ILock {
    boolean tryLock() throws LockRequireException, InterruptedException;

    boolean tryLock(long millis) throws LockRequireException, InterruptedException;

    void unlock();
}
