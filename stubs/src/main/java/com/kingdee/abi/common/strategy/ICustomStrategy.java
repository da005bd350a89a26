// Stand-in for the framework's strategy contract: every strategy is registered under getId(), its interface's class name.
package com.kingdee.abi.common.strategy;

public interface ICustomStrategy {
    String getId();
}
