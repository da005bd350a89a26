// Stand-in for the framework's exception for a lock that could not be acquired.
package com.kingdee.abi.common.lock;

public class LockRequireException extends Exception {
    public LockRequireException(String message) {
        super(message);
    }
}
