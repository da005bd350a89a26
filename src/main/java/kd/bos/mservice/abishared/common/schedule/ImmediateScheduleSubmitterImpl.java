/*
 * Starts a schedule job immediately instead of on a timer. It builds an in-memory SchedulePO from
 * the arguments and wraps it in an immediate event that never consumes schedule count. It then
 * pushes the event through the same batch executor the scheduled task uses and waits for the
 * execute id.
 */
package kd.bos.mservice.abishared.common.schedule;

import com.kingdee.abi.schedule.IImmediateScheduleSubmitter;
import com.kingdee.abi.schedule.model.TriggerTypeEnum;
import com.kingdee.abi.util.LogUtil;

import kd.bos.context.RequestContext;
import kd.bos.mservice.abishared.common.schedule.executer.QingScheduleDataBatchExecutor;
import kd.bos.mservice.abishared.common.schedule.model.QingNewScheduleDataEvent;
import kd.bos.mservice.abishared.common.schedule.model.ScheduleDataUpdateResult;
import kd.bos.mservice.abishared.common.schedule.model.SchedulePO;

public class ImmediateScheduleSubmitterImpl implements IImmediateScheduleSubmitter {
    @Override
    public String getId() {
        return IImmediateScheduleSubmitter.class.getName();
    }

    @Override
    public String submitImmediateTask(String methodName, String sourceId, String sourceName,
            String userId, String tenantId, String spaceId, TriggerTypeEnum triggerType) {
        SchedulePO schedulePO = new SchedulePO();
        schedulePO.setSourceID(sourceId);
        schedulePO.setSourceName(sourceName);
        schedulePO.setScheduleName(sourceName);
        schedulePO.setMethodName(methodName);
        schedulePO.setTenantID(tenantId);
        schedulePO.setUserID(userId);
        // No stored schedule id is passed; the event carries the schedule details through
        // setSchedulePO instead.
        QingNewScheduleDataEvent event = new QingNewScheduleDataEvent(RequestContext.get(), null, userId);
        event.setSchedulePO(schedulePO);
        event.setImmediate(true);
        event.setConsumeScheduleCount(false);
        event.setSpaceId(spaceId);
        // A null trigger type is recorded as MANUAL.
        event.setTriggerType(triggerType != null ? triggerType : TriggerTypeEnum.MANUAL);
        QingScheduleDataBatchExecutor.getInstance().acceptEvent(event);
        ScheduleDataUpdateResult result = event.getFuture().waitResult();
        // On timeout the logged error is null; both failures return null instead of throwing, so
        // callers must check for null.
        if (result.isTimeOut() || result.getUpdateError() != null) {
            LogUtil.error("Framework event pipeline failed for immediate task, sourceId=" + sourceId, result.getUpdateError());
            return null;
        }
        return result.getExecuteId();
    }
}
