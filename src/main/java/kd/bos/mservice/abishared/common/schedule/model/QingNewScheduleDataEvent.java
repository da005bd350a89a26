/*
 * Carries one schedule-data update request: the caller's request context, the schedule id,
 * optional overrides, and a future through which the batch executor returns the outcome. By
 * default an event consumes schedule count and is not immediate.
 */
package kd.bos.mservice.abishared.common.schedule.model;

import com.kingdee.abi.schedule.model.TriggerTypeEnum;

import kd.bos.context.RequestContext;

public class QingNewScheduleDataEvent {
    private RequestContext requestContext;
    private String id;
    private String creatorId;
    private SchedulePO schedulePO;
    private String spaceId;
    private ScheduleDataEventFuture future;
    private boolean consumeScheduleCount;
    private boolean immediate;
    private TriggerTypeEnum triggerType;

    public QingNewScheduleDataEvent(RequestContext requestContext, String id, String creatorId) {
        // Each event owns a fresh future, completed once its batch processes it or fails.
        this.future = new ScheduleDataEventFuture();
        this.consumeScheduleCount = true;
        this.immediate = false;
        this.id = id;
        this.creatorId = creatorId;
        this.requestContext = requestContext;
    }

    public String getUserId() {
        // An explicit creator id takes precedence; otherwise the current user from the request
        // context is used, turned into a string.
        if (creatorId != null) {
            return creatorId;
        }
        return Long.toString(this.requestContext.getCurrUserId());
    }

    public String getTenantId() {
        // Tenant always comes from the request context, so that context must be non-null.
        return this.requestContext.getTenantId();
    }

    public String getId() {
        return this.id;
    }

    public ScheduleDataEventFuture getFuture() {
        return this.future;
    }

    public RequestContext getRequestContext() {
        return this.requestContext;
    }

    public SchedulePO getSchedulePO() {
        return this.schedulePO;
    }

    public void setSchedulePO(SchedulePO schedulePO) {
        this.schedulePO = schedulePO;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public boolean isConsumeScheduleCount() {
        return consumeScheduleCount;
    }

    public void setConsumeScheduleCount(boolean consumeScheduleCount) {
        this.consumeScheduleCount = consumeScheduleCount;
    }

    public boolean isImmediate() {
        return immediate;
    }

    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    public TriggerTypeEnum getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(TriggerTypeEnum triggerType) {
        this.triggerType = triggerType;
    }
}
