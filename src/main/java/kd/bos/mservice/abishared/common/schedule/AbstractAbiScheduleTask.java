/*
 * Runs one scheduled ABI job inside the platform task framework. execute binds request and user
 * contexts, confirms the schedule row exists, then hands an event to the shared batch executor and
 * blocks on its future for the updated schedule and an execute id. With that result it picks an
 * executor by method name and takes a per-execution distributed lock for up to five seconds. It
 * then runs or dry-runs the job depending on remaining schedule count, and records the resulting
 * state. Subclasses may supply their own event and may opt into exceptions when the job did not
 * run.
 */
package kd.bos.mservice.abishared.common.schedule;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.dao.ITransactionManagement;
import com.kingdee.abi.common.dao.ResultHandler;
import com.kingdee.abi.common.limitation.IRateLimiter;
import com.kingdee.abi.common.lock.ILock;
import com.kingdee.abi.common.lock.LockFactory;
import com.kingdee.abi.schedule.model.ExecuteStateEnum;
import com.kingdee.abi.util.JsonUtil;
import com.kingdee.abi.util.LogUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.lang.Lang;
import kd.bos.mservice.abishared.common.context.IntegratedUserContext;
import kd.bos.mservice.abishared.common.db.DBExecutorImpl;
import kd.bos.mservice.abishared.common.db.TransactionManagementImpl;
import kd.bos.mservice.abishared.common.schedule.exception.UnSupportScheduleExecuterException;
import kd.bos.mservice.abishared.common.schedule.executer.AbstractScheduleExecutor;
import kd.bos.mservice.abishared.common.schedule.executer.QingScheduleDataBatchExecutor;
import kd.bos.mservice.abishared.common.schedule.executer.ScheduleExecuterFactory;
import kd.bos.mservice.abishared.common.schedule.model.QingNewScheduleDataEvent;
import kd.bos.mservice.abishared.common.schedule.model.ScheduleDataUpdateResult;
import kd.bos.mservice.abishared.common.schedule.model.SchedulePO;
import kd.bos.schedule.api.Task;

public abstract class AbstractAbiScheduleTask implements Task{
    /**
     * Prefix for distributed lock names; combined with an execute id it yields one lock per
     * execution.
     */
    private static final String SCHEDULE_LOCK = "schedule.lock.";

    private UserContext userContext;
    private IDBExecutor dbExecutor;
    private ITransactionManagement tx;

    /**
     * Wires the executor with the context, DB executor and transaction manager that init sets, so
     * it must only be called after init; each call builds a fresh ScheduleEngine.
     */
    private AbstractScheduleExecutor getScheduleExecuter(String methodName) throws UnSupportScheduleExecuterException{
        AbstractScheduleExecutor scheduleExecuter = ScheduleExecuterFactory.getScheduleExecutor(methodName);
        scheduleExecuter.setUserContext(userContext);
        scheduleExecuter.setDBExecutor(dbExecutor);
        scheduleExecuter.setTx(tx);
        scheduleExecuter.setScheduleEngine(new ScheduleEngine());
        return scheduleExecuter;
    }

    @Override
    public void execute(RequestContext context, Map<String, Object> map) throws KDException {
        LogUtil.info("schedule execute userId:" + context.getCurrUserId() + " map:" + JsonUtil.encodeToString(map));
        String id = (String) map.get("id");
        String creatorId = (String) map.get("creatorId");
        // A missing spaceId falls back to the current user id; a present but null value becomes
        // the string "null" through String.valueOf.
        String spaceId = String.valueOf(map.getOrDefault("spaceId", context.getCurrUserId()));
        // A missing flag defaults to true, so schedule count is consumed unless the caller opts
        // out.
        boolean consumeScheduleCount = (boolean) map.getOrDefault("consumeScheduleCount", true);

        IRateLimiter scheduleLimiter = null;
        try {
            // Must run first: it sets dbExecutor, which the existence check below relies on.
            init(context, map);
            // A null here covers both a missing row and a failed query; either way the task stops
            // quietly.
            SchedulePO schedulePOForLicenseCheck = getSchedulePOForLicenseCheck(id);
            if (schedulePOForLicenseCheck == null) {
                LogUtil.warn("ABI schedule task check ABI license error, SchedulePO is not found. id:" + id);
                return;
            }

            QingNewScheduleDataEvent event = getQingNewScheduleDataEvent(context, id, creatorId);
            event.setConsumeScheduleCount(consumeScheduleCount);
            event.setSpaceId(spaceId);
            QingScheduleDataBatchExecutor.getInstance().acceptEvent(event);
            // Blocks this thread until the batch executor completes the event's future.
            ScheduleDataUpdateResult result = event.getFuture().waitResult();
            if (result.isTimeOut()) {
                LogUtil.warn("ABI schedule task lock timeout,id:" + event.getId());
                return;
            }
            if (result.getUpdateError() != null) {
                LogUtil.error("update ABI schedule data error,id:" + event.getId(), result.getUpdateError());
                return;
            }
            SchedulePO schedulePO = result.getSchedulePO();
            if (null != schedulePO) {
                ExecuteStateEnum executeStateEnum = null;
                // Example: count exhausted but consumeScheduleCount false gives true, so a caller
                // that does not consume count still runs the real job.
                boolean hasEnoughScheduleCount = result.isEnoughScheduleCount() || !consumeScheduleCount;
                Exception exception = null;
                String executeId = result.getExecuteId();

                AbstractScheduleExecutor scheduleExecuter = getScheduleExecuter(schedulePO.getMethodName());
                scheduleExecuter.setExecuteId(executeId);

                ILock lock = null;
                boolean tryLock = false;
                try {
                    lock = getLock(executeId);
                    // Waits up to 5000 ms; failing to acquire means another run with the same
                    // execute id holds the lock.
                    tryLock = lock.tryLock(5 * 1000);
                    if (tryLock) {
                        scheduleExecuter.checkExecutable(context, schedulePO);
                        if (hasEnoughScheduleCount) {
                            executeStateEnum = scheduleExecuter.execute(schedulePO, map);
                        } else {
                            // Without enough count the executor's empty run is invoked and the
                            // state is forced to NOENOUGHSCHEDULECOUNT.
                            scheduleExecuter.executeRunEmpty(schedulePO, map);
                            executeStateEnum = ExecuteStateEnum.NOENOUGHSCHEDULECOUNT;
                        }
                    } else {
                        executeStateEnum = ExecuteStateEnum.SCHEDULE_ALREADY_EXECUTING;
                    }
                } catch (Exception e) {
                    LogUtil.error("ABI schedule execute fail id=" + id, e);
                    exception = e;
                    // The executor maps the exception, including one raised by checkExecutable, to
                    // the state to record.
                    executeStateEnum = scheduleExecuter.handleExecuteState(e);
                } finally {
                    if (lock != null && tryLock) {
                        lock.unlock();
                    }
                    // The state stays null only if the executor produced none, and then nothing is
                    // recorded.
                    if (executeStateEnum != null) {
                        scheduleExecuter.updateExecuteState(executeId, executeStateEnum, schedulePO, exception);
                    }
                }
                // Only for subclasses that opt in: the two did-not-run states become KDExceptions,
                // which the outer catch rethrows.
                if (needThrowErrorIfNotExecute()) {
                    if (executeStateEnum == ExecuteStateEnum.NOENOUGHSCHEDULECOUNT) {
                        throw new KDException(new ErrorCode(String.valueOf(3006006), "No enough schedule count to execute."));
                    } else if (executeStateEnum == ExecuteStateEnum.SCHEDULE_ALREADY_EXECUTING) {
                        throw new KDException(new ErrorCode(String.valueOf(3006007), "There is already a schedule being executed."));
                    }
                }
            } else {
                LogUtil.warn("ABI schedule execute fail id=" + id + "no such id");
            }
        } catch (Exception e) {
            LogUtil.error("ABI schedule execute error id=" + id, e);
            if (needThrowErrorIfNotExecute() && e instanceof KDException) {
                throw (KDException) e;
            }
        } finally {
            if (scheduleLimiter != null) {
                scheduleLimiter.release();
            }
        }
    }

    /**
     * Reads only the source id and method name for the given FID; returns the first row, or null
     * when there is no row or the query fails.
     */
    protected SchedulePO getSchedulePOForLicenseCheck(String scheduleId) {
        try {
            return dbExecutor.query("SELECT FSOURCEID, FMETHODNAME FROM T_ABI_SCHEDULE WHERE FID = ?"
                    , new Object[] { scheduleId }, new ResultHandler<SchedulePO>() {

                        @Override
                        public SchedulePO handle(ResultSet rs) throws SQLException {
                            if (rs.next()) {
                                SchedulePO schedulePO = new SchedulePO();
                                schedulePO.setSourceID(rs.getString("FSOURCEID"));
                                schedulePO.setMethodName(rs.getString("FMETHODNAME"));
                                return schedulePO;
                            }
                            return null;
                        }
                    });
        } catch (Exception e) {
            LogUtil.error(e.getMessage(), e);
        }
        return null;
    }

    /**
     * Binds the request and user contexts to the current thread and fetches the shared DB executor
     * and transaction manager singletons.
     */
    private void init(RequestContext requestContext, Map<String, Object> map){
        if (map.containsKey("requestContextLang")) {
            // A serialized Lang passed in the job parameters replaces the context language before
            // the context is bound.
            String langStr = map.get("requestContextLang").toString();
            Lang lang = JsonUtil.decodeFromString(langStr, Lang.class);
            requestContext.setLang(lang);
        }
        RequestContext.set(requestContext);
        userContext = new IntegratedUserContext();
        dbExecutor = DBExecutorImpl.getInstance();
        tx = TransactionManagementImpl.getInstance();
        UserContext.setCurrent(userContext);
    }

    /**
     * Hook for subclasses to supply a specialised event; the default carries the context, schedule
     * id and creator.
     */
    protected QingNewScheduleDataEvent getQingNewScheduleDataEvent(RequestContext context, String id, String creatorId){
        return new QingNewScheduleDataEvent(context, id, creatorId);
    }

    protected boolean needThrowErrorIfNotExecute(){
        return false;
    }

    /**
     * Public so other classes, such as the detail repairer, resolve the same lock name for an
     * execute id.
     */
    public static ILock getLock(String executeId){
        return LockFactory.createLock(SCHEDULE_LOCK + executeId);
    }

}
