// Stand-in for the framework's transaction contract, implemented by the host (the project's TransactionManagementImpl).
package com.kingdee.abi.common.dao;

public interface ITransactionManagement {
    void beginRequired();

    void markRollback();

    void end();
}
