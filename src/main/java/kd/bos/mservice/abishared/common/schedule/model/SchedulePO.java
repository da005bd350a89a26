/*
 * A stored schedule (a T_ABI_SCHEDULE row): what runs, for whom, in which tenant.
 */
package kd.bos.mservice.abishared.common.schedule.model;

/**
 * Plain mutable holder with no checks: every field starts null, setters take any value including
 * null, and ScheduleDataUpdateResult carries one of these for each event.
 */
public class SchedulePO {
    private String sourceID;
    private String sourceName;
    private String scheduleName;
    /**
     * Held as free text; ScheduleExecuterFactory.getScheduleExecutor throws
     * UnSupportScheduleExecuterException for any name not mapping to SCHEDULE_DETAIL_REPAIR, so an
     * unusable value is rejected there, not here.
     */
    private String methodName;
    private String tenantID;
    private String userID;

    public String getSourceID() {
        return sourceID;
    }

    public void setSourceID(String sourceID) {
        this.sourceID = sourceID;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getScheduleName() {
        return scheduleName;
    }

    public void setScheduleName(String scheduleName) {
        this.scheduleName = scheduleName;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getTenantID() {
        return tenantID;
    }

    public void setTenantID(String tenantID) {
        this.tenantID = tenantID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
