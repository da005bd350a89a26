// Stand-in for the framework's rate limiter: a permit that is released when the limited work ends.
package com.kingdee.abi.common.limitation;

public interface IRateLimiter {
    void release();
}
