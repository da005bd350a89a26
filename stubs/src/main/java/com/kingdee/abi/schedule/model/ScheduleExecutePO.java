// Stand-in for the framework's schedule execution record to insert into T_ABI_SCHEDULE_EXECUTE.
package com.kingdee.abi.schedule.model;

public class ScheduleExecutePO {
    private String tenantId;
    private String userId;
    private String scheduleName;
    private String sourceId;
    private String sourceName;
    private String scheduleExecuterNameEnum;
    private ExecuteStateEnum executeStateEnum;
    private AppTypeEnum appTypeEnum;
    private String spaceId;
    private TriggerTypeEnum triggerType;

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getScheduleName() {
        return scheduleName;
    }

    public void setScheduleName(String scheduleName) {
        this.scheduleName = scheduleName;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getScheduleExecuterNameEnum() {
        return scheduleExecuterNameEnum;
    }

    public void setScheduleExecuterNameEnum(String scheduleExecuterNameEnum) {
        this.scheduleExecuterNameEnum = scheduleExecuterNameEnum;
    }

    public ExecuteStateEnum getExecuteStateEnum() {
        return executeStateEnum;
    }

    public void setExecuteStateEnum(ExecuteStateEnum executeStateEnum) {
        this.executeStateEnum = executeStateEnum;
    }

    public AppTypeEnum getAppTypeEnum() {
        return appTypeEnum;
    }

    public void setAppTypeEnum(AppTypeEnum appTypeEnum) {
        this.appTypeEnum = appTypeEnum;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public TriggerTypeEnum getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(TriggerTypeEnum triggerType) {
        this.triggerType = triggerType;
    }
}
