/*
 * Runs the schedule maintenance: closes executions that ended without a final state, then deletes
 * execution records and exception logs older than one year. Runs under the timed-push licence.
 */
package kd.bos.mservice.abishared.common.schedule.executer;

import com.kingdee.abi.common.exception.AbstractIntegratedException;
import com.kingdee.abi.common.strategy.license.LicenseCheckResult;
import com.kingdee.abi.schedule.model.ExecuteStateEnum;
import com.kingdee.abi.util.LogUtil;

import java.sql.SQLException;
import java.util.Map;

import kd.bos.mservice.abi.common.security.QingLicenseHelper;
import kd.bos.mservice.abishared.common.schedule.domain.ScheduleDetailDomain;
import kd.bos.mservice.abishared.common.schedule.exception.AbstractScheduleExecuteException;
import kd.bos.mservice.abishared.common.schedule.model.SchedulePO;

public class ScheduleDetailRepairExecutor extends AbstractScheduleExecutor {

    @Override
    public ExecuteStateEnum execute(SchedulePO schedulePO, Map<String, Object> recordInfoMap)
            throws SQLException, AbstractScheduleExecuteException {
        // The domain is built from the inherited dbExecutor, tx and userContext, so these must be
        // set on the executor before execute, as Main's executor() does.
        ScheduleDetailDomain scheduleDetailDomain = new ScheduleDetailDomain(dbExecutor, tx, userContext);
        try {
            // Unfinished executions are closed before old records are deleted.
            scheduleDetailDomain.closeExecutingSchedule();
            scheduleDetailDomain.deleteScheduleRecordsOlderThanOneYear();
        } catch (AbstractIntegratedException e) {
            // The framework exception is rewrapped with the same code and message so it reaches
            // the execution's exception log. initCause keeps the original in the stack trace.
            AbstractScheduleExecuteException ex = new AbstractScheduleExecuteException(e.getCode(), e.getMessage());
            ex.initCause(e);
            throw ex;
        }
        // SUCCESS is returned only when both steps finish; an SQLException passes straight through
        // to the caller.
        return ExecuteStateEnum.SUCCESS;
    }

    @Override
    protected ExecuteStateEnum handleException(Exception e) {
        // The failure is logged with the inherited executeId, and the execution is marked
        // EXCEPTION instead of rethrowing.
        LogUtil.error("schedule detail repair failed, executeId=" + executeId, e);
        return ExecuteStateEnum.EXCEPTION;
    }

    @Override
    public LicenseCheckResult checkLicense(String sourceId, long hostUserId) {
        // sourceId is ignored, so every schedule is checked against the TIME_PUSH item for the
        // host user, whose id is passed as a string (42 becomes "42").
        return QingLicenseHelper.checkABILicense("TIME_PUSH", String.valueOf(hostUserId));
    }
}
