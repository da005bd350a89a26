/*
 * Runs the framework's SQL through the platform's DB on the basedata route, inside the thread's
 * platform transaction when one is open.
 */
package kd.bos.mservice.abishared.common.db;

import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.dao.ResultHandler;

import java.sql.SQLException;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;

public class DBExecutorImpl implements IDBExecutor {
    private static final IDBExecutor instance = new DBExecutorImpl();

    public static IDBExecutor getInstance() {
        return instance;
    }

    @Override
    public <T> T query(String sql, Object[] params, ResultHandler<T> handler) throws SQLException {
        return DB.query(DBRoute.basedata, sql, params, handler::handle);
    }

    @Override
    public int execute(String sql, Object[] params) throws SQLException {
        return DB.execute(DBRoute.basedata, sql, params);
    }
}
