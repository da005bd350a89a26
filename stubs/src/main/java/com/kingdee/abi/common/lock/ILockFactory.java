// Stand-in for the framework's lock factory contract, implemented by the host (the project's CosmicLockFactory).
package com.kingdee.abi.common.lock;

public interface ILockFactory {
    ILock createLock(String name);
}
