/*
 * The framework's schedule engine on the platform: the platform scheduler runs what T_ABI_SCHEDULE
 * holds, so deleting a job deletes its schedule row.
 */
package kd.bos.mservice.abishared.common.schedule;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.schedule.IScheduleEngine;
import com.kingdee.abi.schedule.exception.ScheduleEngineException;

import java.sql.SQLException;

import kd.bos.mservice.abishared.common.db.DBExecutorImpl;

public class ScheduleEngine implements IScheduleEngine {

    @Override
    public String getId() {
        return IScheduleEngine.class.getName();
    }

    @Override
    public void deleteJob(UserContext ctx, String jobType, String pkId) throws ScheduleEngineException {
        try {
            DBExecutorImpl.getInstance().execute("DELETE FROM T_ABI_SCHEDULE WHERE FID = ?", new Object[] { pkId });
        } catch (SQLException e) {
            throw new ScheduleEngineException("delete schedule job failed, id=" + pkId + ": " + e.getMessage());
        }
    }
}
