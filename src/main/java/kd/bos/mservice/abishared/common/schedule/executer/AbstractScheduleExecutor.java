/*
 * Base class for schedule executors. Subclasses supply execute, handleException and checkLicense,
 * and the base class handles the shared steps: checking that a user may run a schedule, mapping
 * failures to execution states, recording states and exception logs, and deleting engine jobs.
 * Collaborators are injected through setters and must be set before the lazily built domains are
 * first used. checkExecutable throws the user-disabled and licence exceptions that
 * handleExecuteState maps to USER_DISABLED and NO_LICENCE. A one-time push timestamp is stored in
 * the global session for 20 seconds and consumed by checkDoPushRequest.
 */
package kd.bos.mservice.abishared.common.schedule.executer;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.dao.ITransactionManagement;
import com.kingdee.abi.common.exception.AbstractException;
import com.kingdee.abi.common.exception.AbstractIntegratedException;
import com.kingdee.abi.common.i18n.Messages;
import com.kingdee.abi.common.session.IGlobalSession;
import com.kingdee.abi.common.session.SessionUtil;
import com.kingdee.abi.common.strategy.license.LicenseCheckResult;
import com.kingdee.abi.exceptionlog.domain.ExceptionLogDomain;
import com.kingdee.abi.exceptionlog.model.ExceptionLog;
import com.kingdee.abi.exceptionlog.model.ExceptionLogBizTypeEnum;
import com.kingdee.abi.schedule.IScheduleEngine;
import com.kingdee.abi.schedule.domain.ScheduleExecuteDomain;
import com.kingdee.abi.schedule.exception.ScheduleEngineException;
import com.kingdee.abi.schedule.model.ExecuteStateEnum;
import com.kingdee.abi.util.IntegratedHelper;
import com.kingdee.abi.util.LogUtil;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kd.bos.context.RequestContext;
import kd.bos.mservice.abishared.common.schedule.exception.AbstractScheduleExecuteException;
import kd.bos.mservice.abishared.common.schedule.exception.LicenceCheckFailedExecuteException;
import kd.bos.mservice.abishared.common.schedule.exception.UserDisabledExecuteException;
import kd.bos.mservice.abishared.common.schedule.model.SchedulePO;
import kd.bos.servicehelper.user.UserServiceHelper;

public abstract class AbstractScheduleExecutor {
    protected UserContext userContext;
    protected ITransactionManagement tx;
    protected IDBExecutor dbExecutor;
    protected IScheduleEngine scheduleEngine;

    protected String executeId;

    protected ScheduleExecuteDomain scheduleExecuteDomain;
    protected ExceptionLogDomain exceptionLogDomain;

    public void setUserContext(UserContext userContext) {
        this.userContext = userContext;
    }

    public void setTx(ITransactionManagement tx) {
        this.tx = tx;
    }

    public void setDBExecutor(IDBExecutor dbExecutor) {
        this.dbExecutor = dbExecutor;
    }

    public void setScheduleEngine(IScheduleEngine scheduleEngine) {
        this.scheduleEngine = scheduleEngine;
    }

    /**
     * Cached on first call from the current userContext, tx and dbExecutor, so setter calls made
     * after that do not reach this domain. The exception log domain below follows the same rule.
     */
    private ScheduleExecuteDomain getScheduleExecuteDomain() {
        if (scheduleExecuteDomain == null) {
            scheduleExecuteDomain = new ScheduleExecuteDomain(userContext, tx, dbExecutor);
        }
        return scheduleExecuteDomain;
    }

    private ExceptionLogDomain getExceptionLogDomain() {
        if (exceptionLogDomain == null) {
            exceptionLogDomain = new ExceptionLogDomain(tx, dbExecutor);
        }
        return exceptionLogDomain;
    }

    /**
     * 获取执行完任务通知的用户ID
     * @param schedulePO
     * @param recordInfoMap
     * @return
     */
    public List<String> getNotifyUserIds(SchedulePO schedulePO, Map<String, Object> recordInfoMap) {
        // By default only the schedule's owner is notified. The returned single-element list
        // cannot be modified.
        return Collections.singletonList(schedulePO.getUserID());
    }

    /**
     * 成功消息标题
     * @return
     */
    public String getSuccessMessageTitle(SchedulePO schedulePO) {
        // Returns null unless a subclass overrides it. The fail title below follows the same
        // pattern.
        return null;
    }

    /**
     * 失败消息标题
     * @return
     */
    public String getFailMessageTitle(SchedulePO schedulePO) {
        return null;
    }

    /**
     * 执行计划
     * @param schedulePO
     * @param recordInfoMap
     * @return
     * @throws AbstractException
     * @throws SQLException
     * @throws AbstractScheduleExecuteException
     */
    public abstract ExecuteStateEnum execute(SchedulePO schedulePO, Map<String, Object> recordInfoMap) throws AbstractException,
            SQLException, AbstractScheduleExecuteException, ParseException;

    /**
     * 异常处理
     * @param e
     * @return
     */
    public ExecuteStateEnum handleExecuteState(Exception e) {
        // The two specific exception types are checked first. Any other exception, including other
        // AbstractScheduleExecuteException subclasses, is passed to the subclass's
        // handleException.
        if (e instanceof UserDisabledExecuteException) {
            return ExecuteStateEnum.USER_DISABLED;
        } else if (e instanceof LicenceCheckFailedExecuteException) {
            return ExecuteStateEnum.NO_LICENCE;
        } else {
            return handleException(e);
        }

    }

    /**
     * 异常处理
     * @param e
     * @return
     */
    protected abstract ExecuteStateEnum handleException(Exception e);

    /**
     * 更新执行状态和异常日志
     * @param executeId
     * @param executeStateEnum
     * @param schedulePO
     * @param exception
     * @throws AbstractIntegratedException
     * @throws SQLException
     */
    public void updateExecuteState(String executeId, ExecuteStateEnum executeStateEnum, SchedulePO schedulePO, Exception exception)
            throws AbstractIntegratedException, SQLException {
        // NOENOUGHSCHEDULECOUNT returns before anything is written, so neither the state nor the
        // exception log is stored, even when an exception is passed.
        if(executeStateEnum == ExecuteStateEnum.NOENOUGHSCHEDULECOUNT) {
            return;
        }
        // No transaction is opened here, so whether the state update and the log insert commit
        // together depends on the caller's transaction.
        getScheduleExecuteDomain().updateExecuteState(executeId, executeStateEnum);
        if (exception != null) {
            insertExceptionLog(executeId, exception);
        }
    }

    /**
     * 保存异常日志
     * @param bizId
     * @param e
     * @throws AbstractIntegratedException
     * @throws SQLException
     */
    private void insertExceptionLog(String bizId, Exception e) throws AbstractIntegratedException, SQLException {
        ExceptionLog exceptionLog = new ExceptionLog();
        Throwable t = e.getCause();
        // Unwraps only one level. For example, a wrapper exception whose cause is an SQLException
        // logs the SQLException. Any other cause, or no cause, logs the outer exception itself.
        if (t != null && (t instanceof AbstractException || t instanceof SQLException)) {
            exceptionLog.bindException(t);
        } else {
            exceptionLog.bindException(e);
        }
        exceptionLog.setBizTypeEnum(ExceptionLogBizTypeEnum.SCHEDULE_EXECUTE);
        exceptionLog.setBizId(bizId);
        getExceptionLogDomain().insert(exceptionLog);
    }

    /**
     * 空跑
     * @param schedulePO
     * @param recordInfoMap
     * @throws AbstractException
     * @throws SQLException
     */
    public void executeRunEmpty(SchedulePO schedulePO, Map<String, Object> recordInfoMap) throws AbstractException, SQLException {
    }

    /**
     * 删除任务
     * @param pkId
     */
    public void deleteJob(String pkId) {
        // Failures are rolled back and logged but not rethrown, so callers cannot tell whether the
        // job was deleted.
        try {
            tx.beginRequired();
            scheduleEngine.deleteJob(userContext, null, pkId);
        } catch (ScheduleEngineException e) {
            tx.markRollback();
            LogUtil.error("Schedule execute deleteJob error", e);
        } catch (AbstractIntegratedException e) {
            tx.markRollback();
            LogUtil.error("Schedule execute deleteJob error", e);
        } finally {
            tx.end();
        }
    }

    /**
     * 检测请求
     * @param timeStamp
     * @return
     */
    public boolean checkDoPushRequest(String timeStamp) {
        // Acts as a one-time token. It returns true only when the value cached under this user's
        // key equals the given timestamp, and it removes the key on success. A repeated call with
        // the same timestamp, a call after the 20-second expiry, or a call from another user
        // returns false.
        boolean isAuthorizedDoPushRequest = false;
        IGlobalSession qingGlobalQingSession = SessionUtil.getGlobalSessionImpl();
        String cacheTimeStamp = qingGlobalQingSession.get(getDoPushTimeStampCacheKey(timeStamp));
        if (cacheTimeStamp != null && cacheTimeStamp.equals(timeStamp)) {
            isAuthorizedDoPushRequest = true;
            qingGlobalQingSession.remove(getDoPushTimeStampCacheKey(timeStamp));
        }
        return isAuthorizedDoPushRequest;
    }

    /**
     * 获取时间戳
     * @return
     */
    public String getServerTimeStampForDoPush() {
        // The timestamp is the current time in milliseconds. Two calls by the same user in the
        // same millisecond share one cache key.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        IGlobalSession qingGlobalQingSession = SessionUtil.getGlobalSessionImpl();
        // The entry expires after 20 seconds, which bounds how long checkDoPushRequest can accept
        // this timestamp.
        qingGlobalQingSession.set(getDoPushTimeStampCacheKey(timeStamp), timeStamp, 20, TimeUnit.SECONDS);
        return timeStamp;
    }

    private String getDoPushTimeStampCacheKey(String timeStamp) {
        String DO_PUSH_TIME_STAMP_CACHE_KEY_PREFIX = "do.push.time.stamp.";
        // The key combines the user ID and the timestamp. For example, user 1001 with timestamp
        // "123" gives "do.push.time.stamp.1001-123".
        return DO_PUSH_TIME_STAMP_CACHE_KEY_PREFIX + this.userContext.getUserId() + "-" + timeStamp;
    }

    /**
     * 检测授权
     * @param sourceId
     * @param hostUserId
     * @return
     */
    public abstract LicenseCheckResult checkLicense(String sourceId, long hostUserId);

    public void checkExecutable(RequestContext context, SchedulePO schedulePO)
            throws AbstractScheduleExecuteException {
        long currUserId = context.getCurrUserId();
        // The preset user is exempt from the enabled check. Any other user who is disabled stops
        // the run before the licence is checked.
        if (!IntegratedHelper.getPresetUserId().equals(String.valueOf(currUserId))
                && !UserServiceHelper.isUserEnable(currUserId)) {
            String message = String.format(
                    Messages.getMLS(userContext, "userDisabled", "用户“%s”已禁用", Messages.ProjectName.MSERVICE_ABI_SHARED),
                    context.getUserName());
            throw new UserDisabledExecuteException(message);
        }
        // The request's current user ID is passed as the host user for the subclass's licence
        // check.
        LicenseCheckResult licenseCheckResult = checkLicense(schedulePO.getSourceID(), currUserId);
        if (!licenseCheckResult.isHasLicense()) {
            String checkResultMessage = licenseCheckResult.getMessage();
            String message = Messages.getMLS(userContext, "userHasNoModuleLicence", "用户“$param1”，$param2", Messages.ProjectName.MSERVICE_ABI_SHARED);
            // "$param1" is replaced with the user name and "$param2" with the licence check's own
            // message. This builds text such as the user's name followed by the reason the licence
            // was refused.
            message = message.replace("$param1", context.getUserName()).replace("$param2", checkResultMessage);
            throw new LicenceCheckFailedExecuteException(message);
        }
    }

    public void setExecuteId(String executeId){
        this.executeId = executeId;
    }

}
