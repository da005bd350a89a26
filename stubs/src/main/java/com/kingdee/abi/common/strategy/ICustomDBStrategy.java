// Stand-in for the framework's DB strategy: hands out the host's transaction manager and DB executor.
package com.kingdee.abi.common.strategy;

public interface ICustomDBStrategy extends ICustomStrategy {
    TXDBExecutor getTXAndDBExecutor();
}
