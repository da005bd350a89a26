// Stand-in for the framework's exception log domain: inserts logs through the DAO on the given IDBExecutor.
package com.kingdee.abi.exceptionlog.domain;

import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.dao.ITransactionManagement;
import com.kingdee.abi.common.exception.AbstractIntegratedException;
import com.kingdee.abi.exceptionlog.dao.ExceptionLogDao;
import com.kingdee.abi.exceptionlog.model.ExceptionLog;

import java.sql.SQLException;

public class ExceptionLogDomain {
    private final ExceptionLogDao dao;

    public ExceptionLogDomain(ITransactionManagement tx, IDBExecutor dbExecutor) {
        this.dao = new ExceptionLogDao(dbExecutor);
    }

    public String insert(ExceptionLog log) throws AbstractIntegratedException, SQLException {
        return dao.insert(log);
    }
}
