/*
 * Maintains schedule execution records through two routines. One purges exception logs and
 * execution records older than one year. The other finds runs from the last month still marked
 * executing or canceling; when the repairer factory reports such a run finished, it sets the run
 * to EXCEPTION and logs a termination error. Both routines open a required transaction, mark it
 * for rollback on AbstractIntegratedException or SQLException, rethrow, and end it in finally. The
 * two DAOs are built lazily from the shared dbExecutor and then reused by both routines.
 */
package kd.bos.mservice.abishared.common.schedule.domain;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.dao.ITransactionManagement;
import com.kingdee.abi.common.exception.AbstractIntegratedException;
import com.kingdee.abi.exceptionlog.dao.ExceptionLogDao;
import com.kingdee.abi.exceptionlog.model.ExceptionLog;
import com.kingdee.abi.exceptionlog.model.ExceptionLogBizTypeEnum;
import com.kingdee.abi.schedule.dao.IScheduleExecuteDao;
import com.kingdee.abi.schedule.dao.impl.ScheduleExecuteDaoImpl;
import com.kingdee.abi.schedule.model.ExecuteStateEnum;
import com.kingdee.abi.schedule.model.ScheduleExecuteVO;
import com.kingdee.abi.util.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kd.bos.mservice.abishared.common.schedule.ScheduleDetailRepairerFactory;
import kd.bos.mservice.abishared.common.schedule.exception.AbstractScheduleExecuteException;

public class ScheduleDetailDomain {
    private IDBExecutor dbExecutor;
    private ITransactionManagement tx;
    private UserContext userContext;
    private IScheduleExecuteDao scheduleExecuteDao;
    private ExceptionLogDao exceptionLogDao;

    public ScheduleDetailDomain(IDBExecutor dbExecutor, ITransactionManagement tx, UserContext userContext) {
        this.dbExecutor = dbExecutor;
        this.tx = tx;
        this.userContext = userContext;
    }

    /**
     * Built on first use and cached, so both routines share the same DAO instance backed by the
     * constructor's dbExecutor.
     */
    private IScheduleExecuteDao getScheduleExecuteDao() {
        if (scheduleExecuteDao == null) {
            scheduleExecuteDao = new ScheduleExecuteDaoImpl(dbExecutor);
        }
        return scheduleExecuteDao;
    }

    private ExceptionLogDao getExceptionLogDao() {
        if (exceptionLogDao == null) {
            exceptionLogDao = new ExceptionLogDao(dbExecutor);
        }
        return exceptionLogDao;
    }

    public void deleteScheduleRecordsOlderThanOneYear() throws AbstractIntegratedException, SQLException {

        try {
            // The transaction opens before the cutoff is computed, and every exit path, including
            // the rethrow below, reaches tx.end() in finally.
            tx.beginRequired();
            // 保留一年内数据，一年前的数据直接删除（-1）,设置了就一定要有正好的值。
            Calendar currentDate = Calendar.getInstance();
            // Truncating to midnight before subtracting a year makes the cutoff 00:00 of the same
            // calendar day one year back, so a run at 14:30 and one at 09:00 on the same day use
            // the same cutoff.
            currentDate.set(Calendar.HOUR_OF_DAY, 0);
            currentDate.set(Calendar.MINUTE, 0);
            currentDate.set(Calendar.SECOND, 0);
            currentDate.set(Calendar.MILLISECOND, 0);
            currentDate.add(Calendar.YEAR, -1);
            // Exception logs are deleted before execution records, and both deletes run in one
            // transaction, so a failure in the second delete also discards the first.
            Date executeTime = currentDate.getTime();
            // 删除异常日志
            getExceptionLogDao().deleteScheduleExceptionLog(executeTime);
            // 删除调度执行记录
            getScheduleExecuteDao().deleteScheduleExecuteListByExecuteTime(executeTime);
        } catch (AbstractIntegratedException | SQLException e) {
            // Marking rollback before rethrowing means end() in finally does not keep a partial
            // purge.
            tx.markRollback();
            throw e;
        } finally {
            tx.end();
        }

    }

    public void closeExecutingSchedule() throws AbstractIntegratedException, SQLException {
        LogUtil.info("closeExecutingSchedule start.");
        //查询数据库里面执行中，或者是取消中的数据（超过一个月的不再管）
        Calendar calendar = Calendar.getInstance();
        // Unlike the purge cutoff, this one is not truncated to midnight, so it keeps the current
        // time of day. Runs older than one month are never revisited and keep their state.
        calendar.add(Calendar.MONTH, -1);
        Date oneMonthAgo = calendar.getTime();

        // Both lookups run before the transaction below is opened.
        List<ScheduleExecuteVO> executingList = getScheduleExecuteDao().findScheduleExecuteByState(ExecuteStateEnum.EXECUTING, oneMonthAgo);
        List<ScheduleExecuteVO> cancelingList = getScheduleExecuteDao().findScheduleExecuteByState(ExecuteStateEnum.CANCELING, oneMonthAgo);

        List<ScheduleExecuteVO> scheduleExecutelist = new ArrayList<>();
        scheduleExecutelist.addAll(executingList);
        scheduleExecutelist.addAll(cancelingList);
        LogUtil.info(
                "closeExecutingSchedule found schedule records to check, executing=" + executingList.size() + ", canceling=" + cancelingList.size()
                        + ", total=" + scheduleExecutelist.size());
        // Counts only the runs actually closed, and is used only for the final log line.
        int closedCount = 0;
        try {
            tx.beginRequired();
            for (ScheduleExecuteVO scheduleExecuteVO : scheduleExecutelist) {
                //判断是已终止还是执行中，取消中的
                if (ScheduleDetailRepairerFactory.isScheduleFinished(dbExecutor, tx, userContext, scheduleExecuteVO)) {
                    String id = scheduleExecuteVO.getId();

                    //更新执行记录
                    ExceptionLog exceptionLog = new ExceptionLog();
                    exceptionLog.setBizId(id);
                    exceptionLog.setBizTypeEnum(ExceptionLogBizTypeEnum.SCHEDULE_EXECUTE);
                    // The exception is never thrown; it only supplies the code and message that
                    // are bound into the log entry.
                    AbstractScheduleExecuteException e = new AbstractScheduleExecuteException(3006008, "The scheduling task was terminated.");
                    exceptionLog.bindException(e);
                    // The state update and the log insert share one transaction with every other
                    // record in this loop, so a failure on any record rolls back all closures made
                    // in this call.
                    getScheduleExecuteDao().updateExecuteState(id, ExecuteStateEnum.EXCEPTION);
                    //插入异常表中
                    getExceptionLogDao().insert(exceptionLog);
                    closedCount++;
                    // Logs the state read by the query (executing or canceling), not the EXCEPTION
                    // state just written.
                    LogUtil.info("closeExecutingSchedule closed schedule, id=" + id + ", state=" + scheduleExecuteVO.getExecuteState());
                }
            }

        } catch (AbstractIntegratedException | SQLException e) {
            tx.markRollback();
            LogUtil.error("closeExecutingSchedule error, rollback transaction.", e);
            throw e;
        } finally {
            tx.end();
        }
        LogUtil.info("closeExecutingSchedule end, closedCount=" + closedCount);
    }



}
