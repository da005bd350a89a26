// Stand-in for the framework's initialize-service base: the host calls initialize() at start, ordered by initializationOrder().
package com.kingdee.abi.common.extension.api;

public abstract class AbstractInitializeService {
    public abstract void initialize();

    public abstract int initializationOrder();
}
