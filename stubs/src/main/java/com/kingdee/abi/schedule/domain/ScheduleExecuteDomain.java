// Stand-in for the framework's schedule execution domain: records executions in T_ABI_SCHEDULE_EXECUTE and checks a
// tenant's scheduled-run quota (T_ABI_SCHEDULE_COUNT), all through the given IDBExecutor.
package com.kingdee.abi.schedule.domain;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.dao.ITransactionManagement;
import com.kingdee.abi.common.exception.AbstractIntegratedException;
import com.kingdee.abi.schedule.dao.impl.ScheduleExecuteDaoImpl;
import com.kingdee.abi.schedule.model.AppTypeEnum;
import com.kingdee.abi.schedule.model.ExecuteStateEnum;
import com.kingdee.abi.schedule.model.ScheduleExecutePO;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.UUID;

public class ScheduleExecuteDomain {
    private final IDBExecutor dbExecutor;

    public ScheduleExecuteDomain(UserContext userContext, ITransactionManagement tx, IDBExecutor dbExecutor) {
        this.dbExecutor = dbExecutor;
    }

    public String insert(ScheduleExecutePO po) throws AbstractIntegratedException, SQLException {
        String id = UUID.randomUUID().toString().replace("-", "");
        dbExecutor.execute("INSERT INTO T_ABI_SCHEDULE_EXECUTE (FID, FTENANTID, FUSERID, FSCHEDULENAME, FSOURCEID, FSOURCENAME,"
                + " FEXECUTERNAME, FSTATE, FAPPTYPE, FSPACEID, FTRIGGERTYPE, FEXECUTETIME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[] { id, po.getTenantId(), po.getUserId(), po.getScheduleName(), po.getSourceId(), po.getSourceName(),
                        po.getScheduleExecuterNameEnum(), name(po.getExecuteStateEnum()), name(po.getAppTypeEnum()), po.getSpaceId(),
                        name(po.getTriggerType()), new Timestamp(System.currentTimeMillis()) });
        return id;
    }

    public void updateExecuteState(String executeId, ExecuteStateEnum state) throws AbstractIntegratedException, SQLException {
        new ScheduleExecuteDaoImpl(dbExecutor).updateExecuteState(executeId, state);
    }

    /** True when the tenant has no quota row for the app type, or fewer scheduled (_SCHEDULE) runs than FTOTAL. */
    public boolean isEnoughScheduleCount(String userId, String tenantId, AppTypeEnum appType)
            throws AbstractIntegratedException, SQLException {
        Object[] params = { tenantId, appType.name() };
        Integer total = dbExecutor.query("SELECT FTOTAL FROM T_ABI_SCHEDULE_COUNT WHERE FTENANTID = ? AND FAPPTYPE = ?", params,
                rs -> rs.next() ? rs.getInt(1) : null);
        if (total == null) {
            return true;
        }
        int used = dbExecutor.query("SELECT COUNT(*) FROM T_ABI_SCHEDULE_EXECUTE WHERE FTENANTID = ? AND FAPPTYPE = ?"
                + " AND FEXECUTERNAME LIKE ? ESCAPE '!'", new Object[] { tenantId, appType.name(), "%!_SCHEDULE" },
                rs -> rs.next() ? rs.getInt(1) : 0);
        return total > used;
    }

    private static String name(Enum<?> e) {
        return e == null ? null : e.name();
    }
}
