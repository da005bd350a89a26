// Stand-in for the framework's exception log DAO: writes and purges T_ABI_EXCEPTION_LOG rows through the given IDBExecutor.
package com.kingdee.abi.exceptionlog.dao;

import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.exception.AbstractIntegratedException;
import com.kingdee.abi.exceptionlog.model.ExceptionLog;
import com.kingdee.abi.exceptionlog.model.ExceptionLogBizTypeEnum;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.UUID;

public class ExceptionLogDao {
    private final IDBExecutor dbExecutor;

    public ExceptionLogDao(IDBExecutor dbExecutor) {
        this.dbExecutor = dbExecutor;
    }

    public String insert(ExceptionLog log) throws AbstractIntegratedException, SQLException {
        String id = UUID.randomUUID().toString().replace("-", "");
        String bizType = log.getBizTypeEnum() == null ? null : log.getBizTypeEnum().name();
        dbExecutor.execute("INSERT INTO T_ABI_EXCEPTION_LOG (FID, FBIZID, FBIZTYPE, FCODE, FMESSAGE, FCREATETIME)"
                + " VALUES (?, ?, ?, ?, ?, ?)", new Object[] { id, log.getBizId(), bizType, log.getCode(), log.getMessage(),
                new Timestamp(System.currentTimeMillis()) });
        return id;
    }

    public void deleteScheduleExceptionLog(Date before) throws AbstractIntegratedException, SQLException {
        dbExecutor.execute("DELETE FROM T_ABI_EXCEPTION_LOG WHERE FBIZTYPE = ? AND FCREATETIME < ?",
                new Object[] { ExceptionLogBizTypeEnum.SCHEDULE_EXECUTE.name(), new Timestamp(before.getTime()) });
    }
}
