// Stand-in for the framework's SQL door: the host (the project's DBExecutorImpl) runs parameterised SQL.
package com.kingdee.abi.common.dao;

import java.sql.SQLException;

public interface IDBExecutor {
    <T> T query(String sql, Object[] params, ResultHandler<T> handler) throws SQLException;

    int execute(String sql, Object[] params) throws SQLException;
}
