// Stand-in for the framework's pair of a transaction manager and a DB executor.
package com.kingdee.abi.common.strategy;

import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.dao.ITransactionManagement;

public class TXDBExecutor {
    private final ITransactionManagement tx;
    private final IDBExecutor dbExecutor;

    public TXDBExecutor(ITransactionManagement tx, IDBExecutor dbExecutor) {
        this.tx = tx;
        this.dbExecutor = dbExecutor;
    }

    public ITransactionManagement getTx() {
        return tx;
    }

    public IDBExecutor getDBExecutor() {
        return dbExecutor;
    }
}
