/*
 * What the batch executor made of one schedule-data event: the schedule, the recorded state and
 * execution id, whether schedule count was left, or the error, or that the batch lock timed out.
 */
package kd.bos.mservice.abishared.common.schedule.model;

import com.kingdee.abi.schedule.model.ExecuteStateEnum;

public class ScheduleDataUpdateResult {
    private SchedulePO schedulePO;
    private ExecuteStateEnum executeStateEnum;
    private boolean enoughScheduleCount;
    private String executeId;
    private Exception updateError;
    private boolean timeOut;

    public SchedulePO getSchedulePO() {
        return schedulePO;
    }

    public void setSchedulePO(SchedulePO schedulePO) {
        this.schedulePO = schedulePO;
    }

    public ExecuteStateEnum getExecuteStateEnum() {
        return executeStateEnum;
    }

    public void setExecuteStateEnum(ExecuteStateEnum executeStateEnum) {
        this.executeStateEnum = executeStateEnum;
    }

    public boolean isEnoughScheduleCount() {
        return enoughScheduleCount;
    }

    public void setEnoughScheduleCount(boolean enoughScheduleCount) {
        this.enoughScheduleCount = enoughScheduleCount;
    }

    public String getExecuteId() {
        return executeId;
    }

    public void setExecuteId(String executeId) {
        this.executeId = executeId;
    }

    public Exception getUpdateError() {
        return updateError;
    }

    public void setUpdateError(Exception updateError) {
        this.updateError = updateError;
    }

    public boolean isTimeOut() {
        return timeOut;
    }

    public void setTimeOut(boolean timeOut) {
        this.timeOut = timeOut;
    }
}
