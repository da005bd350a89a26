// Stand-in for the framework's LockFactory: makes locks with the factory set by setImpl.
package com.kingdee.abi.common.lock;

public class LockFactory {
    private static volatile ILockFactory impl;

    public static void setImpl(ILockFactory factory) {
        impl = factory;
    }

    public static ILock createLock(String name) {
        return impl.createLock(name);
    }
}
