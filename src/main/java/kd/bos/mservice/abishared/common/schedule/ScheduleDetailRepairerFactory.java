/*
 * Builds a ScheduleDetailRepairer from the given collaborators and asks it whether an execution ended.
 */
package kd.bos.mservice.abishared.common.schedule;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.dao.ITransactionManagement;
import com.kingdee.abi.common.exception.AbstractIntegratedException;
import com.kingdee.abi.schedule.model.ScheduleExecuteVO;

import java.sql.SQLException;

public class ScheduleDetailRepairerFactory {

    public static boolean isScheduleFinished(IDBExecutor dbExecutor, ITransactionManagement tx, UserContext userContext,
            ScheduleExecuteVO scheduleExecuteVO) throws AbstractIntegratedException, SQLException {
        // A new repairer is built on each call, so calls share no state. It gets the caller's DB
        // executor, transaction manager and user context before the finished check, so the check
        // runs with those collaborators.
        ScheduleDetailRepairer repairer = new ScheduleDetailRepairer();
        repairer.setDBExecutor(dbExecutor);
        repairer.setTx(tx);
        repairer.setUserContext(userContext);
        return repairer.isScheduleFinished(scheduleExecuteVO);
    }
}
