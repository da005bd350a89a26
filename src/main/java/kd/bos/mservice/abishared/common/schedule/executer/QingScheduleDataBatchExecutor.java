/*
 * Batches schedule-data update events per account and turns each event into a stored
 * schedule-execution record, completing the event's future with the outcome. acceptEvent queues
 * each event in a per-account group and starts one background consumer when an account's group is
 * first created. Each consumer drains its queue into batches and processes every batch while
 * holding a shared named lock, so batches from all accounts run one at a time. When a queue stays
 * idle, the consumer removes its group from the map, and the next event for that account starts a
 * fresh group and consumer.
 */
package kd.bos.mservice.abishared.common.schedule.executer;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.dao.ITransactionManagement;
import com.kingdee.abi.common.exception.AbstractIntegratedException;
import com.kingdee.abi.common.lock.ILock;
import com.kingdee.abi.common.lock.LockFactory;
import com.kingdee.abi.schedule.domain.ScheduleExecuteDomain;
import com.kingdee.abi.schedule.model.AppTypeEnum;
import com.kingdee.abi.schedule.model.ExecuteStateEnum;
import com.kingdee.abi.schedule.model.ScheduleExecutePO;
import com.kingdee.abi.schedule.model.ScheduleMethodNameEnum;
import com.kingdee.abi.schedule.model.TriggerTypeEnum;
import com.kingdee.abi.util.LogUtil;
import com.kingdee.abi.util.ThreadPoolManage;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import kd.bos.context.RequestContext;
import kd.bos.context.RequestContextCreator;
import kd.bos.mservice.abishared.common.context.IntegratedUserContext;
import kd.bos.mservice.abishared.common.db.DBExecutorImpl;
import kd.bos.mservice.abishared.common.db.TransactionManagementImpl;
import kd.bos.mservice.abishared.common.schedule.domain.ScheduleDomain;
import kd.bos.mservice.abishared.common.schedule.model.QingNewScheduleDataEvent;
import kd.bos.mservice.abishared.common.schedule.model.ScheduleDataEventFuture;
import kd.bos.mservice.abishared.common.schedule.model.ScheduleDataUpdateResult;
import kd.bos.mservice.abishared.common.schedule.model.SchedulePO;

public class QingScheduleDataBatchExecutor {

    /**
     * Shared instance; every consumer reports idle groups back to this object, whichever instance
     * accepted the event.
     */
    private static QingScheduleDataBatchExecutor instance = new QingScheduleDataBatchExecutor();

    /**
     * Lock key taken around every batch, so schedule-count checks and execution inserts never run
     * for two batches at once.
     */
    private static final String SCHEDULE_CHECK_EXECUTOR_COUNT = "schedule.check.executor.count";

    /**
     * Maps account id to its pending-event group; guarded by synchronizing on the map itself, and
     * an entry exists only while its consumer is still running.
     */
    private final Map<String, ScheduleDataUpdateEventGroup> eventListMap;

    public QingScheduleDataBatchExecutor() {
        eventListMap = new HashMap<String, ScheduleDataUpdateEventGroup>();
    }

    public static QingScheduleDataBatchExecutor getInstance() {
        return instance;
    }

    public void acceptEvent(QingNewScheduleDataEvent event) {
        // Lookup, creation and add share the lock that removeEventGroup takes, so an event is
        // never added to a group after its consumer has unregistered it.
        synchronized (eventListMap) {
            String accountId = event.getRequestContext().getAccountId();
            ScheduleDataUpdateEventGroup scheduleDataUpdateEventGroup = eventListMap.get(accountId);
            if (null == scheduleDataUpdateEventGroup) {
                scheduleDataUpdateEventGroup = new ScheduleDataUpdateEventGroup(accountId);
                eventListMap.put(accountId, scheduleDataUpdateEventGroup);
                Runnable worker = new ScheduleDataUpdateEventConsumer(instance, scheduleDataUpdateEventGroup);
                ThreadPoolManage.submit(ThreadPoolManage.ABIThreadPoolName.ABI_RUN_IN_BACKGROUND_HANDLER, worker);
            }
            scheduleDataUpdateEventGroup.add(event);
        }
    }

    private void removeEventGroup(String accountId) {
        synchronized (eventListMap) {
            eventListMap.remove(accountId);
        }
    }

    /**
     * Per-account FIFO queue of pending events; the unbounded LinkedBlockingQueue lets producers
     * add without blocking while the consumer polls.
     */
    private static class ScheduleDataUpdateEventGroup {
        private String accountId;
        private BlockingQueue<QingNewScheduleDataEvent> updateDataEventList;

        public ScheduleDataUpdateEventGroup(String accountId) {
            this.updateDataEventList = new LinkedBlockingQueue<QingNewScheduleDataEvent>();
            this.accountId = accountId;
        }

        public void add(QingNewScheduleDataEvent event) {
            updateDataEventList.add(event);
        }

        public QingNewScheduleDataEvent poll(long timeout, TimeUnit unit) throws InterruptedException {
            return updateDataEventList.poll(timeout, unit);
        }

        public void drainTo(List<QingNewScheduleDataEvent> list) {
            updateDataEventList.drainTo(list);
        }

        public String getAccountId() {
            return this.accountId;
        }
    }

    /**
     * Background loop owned by one group: it waits for an event, takes everything else queued with
     * it as one batch, and exits after an idle period.
     */
    private static class ScheduleDataUpdateEventConsumer implements Runnable {
        private QingScheduleDataBatchExecutor executor;
        private ScheduleDataUpdateEventGroup scheduleDataUpdateEventGroup;

        public ScheduleDataUpdateEventConsumer(QingScheduleDataBatchExecutor executor,
                                               ScheduleDataUpdateEventGroup scheduleDataUpdateEventGroup) {
            this.executor = executor;
            this.scheduleDataUpdateEventGroup = scheduleDataUpdateEventGroup;
        }

        @Override
        public void run() {
            boolean isLoop = true;
            while (isLoop) {
                try {
                    List<QingNewScheduleDataEvent> events = new ArrayList<QingNewScheduleDataEvent>(2);
                    // Waits at most 10 seconds for the first event of the next batch.
                    QingNewScheduleDataEvent event = scheduleDataUpdateEventGroup.poll(10, TimeUnit.SECONDS);
                    if (event == null) {
                        // Unregisters the group before a final non-blocking poll, so an event
                        // added between the timeout and the removal is still processed and not
                        // left in a queue nobody reads.
                        executor.removeEventGroup(scheduleDataUpdateEventGroup.getAccountId());
                        event = scheduleDataUpdateEventGroup.poll(0, TimeUnit.MILLISECONDS);
                        if (event == null) {
                            return;
                        }
                        // One last batch is handled, then the loop ends; later events go to a new
                        // group and consumer.
                        isLoop = false;
                    }
                    events.add(event);
                    // drainTo moves everything already queued, e.g. 1 polled event plus 4 waiting
                    // gives one batch of 5 under a single lock.
                    scheduleDataUpdateEventGroup.drainTo(events);
                    batchUpdateScheduleData(events);
                } catch (Exception e) {
                    LogUtil.error("batchUpdateScheduleData error ", e);
                }
            }
        }

        /**
         * Builds the execution record from the stored schedule plus the event's user, space and
         * trigger details.
         */
        private ScheduleExecutePO getScheduleExecutePO(SchedulePO schedulePO, QingNewScheduleDataEvent event,
                ExecuteStateEnum executeStateEnum, AppTypeEnum appTypeEnum) {
            ScheduleExecutePO scheduleExecutePO = new ScheduleExecutePO();
            scheduleExecutePO.setTenantId(schedulePO.getTenantID());
            scheduleExecutePO.setUserId(event.getUserId());
            scheduleExecutePO.setScheduleName(schedulePO.getScheduleName());
            scheduleExecutePO.setSourceId(schedulePO.getSourceID());
            scheduleExecutePO.setSourceName(schedulePO.getSourceName());
            String methodNameEnum = schedulePO.getMethodName();
            // Non-immediate runs get a suffixed executor name, e.g. method name "X" becomes
            // "X_SCHEDULE".
            if (!event.isImmediate()) {
                methodNameEnum += "_SCHEDULE";
            }
            scheduleExecutePO.setScheduleExecuterNameEnum(methodNameEnum);
            scheduleExecutePO.setExecuteStateEnum(executeStateEnum);
            scheduleExecutePO.setAppTypeEnum(appTypeEnum);
            scheduleExecutePO.setSpaceId(event.getSpaceId());
            TriggerTypeEnum triggerType = event.getTriggerType();
            // Without an explicit trigger type, immediate events count as MANUAL and others as
            // SCHEDULED.
            if (triggerType == null) {
                triggerType = event.isImmediate() ? TriggerTypeEnum.MANUAL : TriggerTypeEnum.SCHEDULED;
            }
            scheduleExecutePO.setTriggerType(triggerType);
            return scheduleExecutePO;
        }

        /**
         * Completes every future in the batch with a result carrying only the timeOut flag.
         */
        private void handleEventsLockFail(List<QingNewScheduleDataEvent> events) {
            for (QingNewScheduleDataEvent event : events) {
                ScheduleDataUpdateResult result = new ScheduleDataUpdateResult();
                result.setTimeOut(true);
                event.getFuture().setResult(result);
            }
        }

        /**
         * Runs under the named lock; each event gets its own result, so one failing event does not
         * stop the others in the batch.
         */
        private void batchUpdateScheduleData(List<QingNewScheduleDataEvent> events) {
            ILock lock = LockFactory.createLock(SCHEDULE_CHECK_EXECUTOR_COUNT);
            try {
                // Gives up after the 60000 wait and reports all events as timed out without
                // touching the database.
                boolean lockSucceed = lock.tryLock(60000);
                if (!lockSucceed) {
                    LogUtil.warn("try lock schedule_check_executer_count timeout");
                    handleEventsLockFail(events);
                    return;
                }
                for (QingNewScheduleDataEvent event : events) {
                    // Restores the event's request context on this pooled thread, so the domain
                    // objects created next act for that event's account and tenant.
                    RequestContextCreator.restoreForThreadPool(event.getRequestContext());
                    UserContext userContext = new IntegratedUserContext();
                    IDBExecutor dbExecutor = DBExecutorImpl.getInstance();
                    ITransactionManagement tx = TransactionManagementImpl.getInstance();
                    ScheduleDomain scheduleDomain = new ScheduleDomain();
                    scheduleDomain.setDBExecutor(dbExecutor);
                    ScheduleExecuteDomain scheduleExecuteDomain = new ScheduleExecuteDomain(userContext, tx, dbExecutor);
                    ScheduleDataEventFuture eventFuture = event.getFuture();
                    ScheduleDataUpdateResult updateResult = new ScheduleDataUpdateResult();
                    try {
                        SchedulePO schedulePO = getSchedulePO(scheduleDomain, event);
                        updateResult.setSchedulePO(schedulePO);
                        // EXECUTING is kept unless the schedule-count check fails.
                        updateResult.setExecuteStateEnum(ExecuteStateEnum.EXECUTING);
                        // If no schedule is found, the result carries a null schedule and no
                        // execute id.
                        if (null != schedulePO) {
                            AppTypeEnum appType = getAppType(schedulePO.getMethodName());
                            // Events that do not consume schedule count skip the check and are
                            // treated as having enough.
                            boolean enoughScheduleCount = !event.isConsumeScheduleCount()
                                    || scheduleExecuteDomain.isEnoughScheduleCount(event.getUserId(),
                                            event.getTenantId(), appType);
                            updateResult.setEnoughScheduleCount(enoughScheduleCount);
                            if (!enoughScheduleCount) {
                                updateResult.setExecuteStateEnum(ExecuteStateEnum.NOENOUGHSCHEDULECOUNT);
                            }
                            ScheduleExecutePO scheduleExecutePO = getScheduleExecutePO(schedulePO, event,
                                    updateResult.getExecuteStateEnum(), appType);
                            // The execution record is inserted even when the count is
                            // insufficient, then carrying the NOENOUGHSCHEDULECOUNT state.
                            String executeId = scheduleExecuteDomain.insert(scheduleExecutePO);
                            updateResult.setExecuteId(executeId);
                        }
                    } catch (Exception e) {
                        // A per-event failure, such as an unknown method name from getAppType,
                        // goes into the result instead of the outer handler.
                        updateResult.setUpdateError(e);
                    }
                    // Every event that reaches here completes its future, with success or error.
                    eventFuture.setResult(updateResult);
                }
            } catch (Exception e) {
                // A failure outside the per-event handling marks every event in the batch as timed
                // out.
                LogUtil.error("try lock schedule node error", e);
                handleEventsLockFail(events);
                return;
            } finally {
                lock.unlock();
                // Clears the thread's request context so the pooled thread does not keep the last
                // event's context.
                RequestContext.set(null);
            }
        }

        /**
         * Maps a stored method name to its app type; unknown names throw IllegalArgumentException.
         */
        private AppTypeEnum getAppType(String methodName) {
            ScheduleMethodNameEnum scheduleMethodNameEnum = ScheduleMethodNameEnum.fromMethodName(methodName);
            if (scheduleMethodNameEnum == null) {
                throw new IllegalArgumentException("un supported method name type, methodName=" + methodName);
            }
            return scheduleMethodNameEnum.getAppTypeEnum();
        }

        private SchedulePO getSchedulePO(ScheduleDomain scheduleDomain, QingNewScheduleDataEvent event)
                throws SQLException, AbstractIntegratedException {
            SchedulePO schedulePO = event.getSchedulePO();
            // A schedule carried by the event is used only for immediate events; otherwise it is
            // reloaded by id and may come back null.
            if (schedulePO != null && event.isImmediate()) {
                return schedulePO;
            }
            return scheduleDomain.findScheduleById(event.getId());
        }
    }

}
