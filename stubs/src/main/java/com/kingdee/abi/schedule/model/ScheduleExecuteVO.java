// Stand-in for the framework's schedule execution view: id and state of a T_ABI_SCHEDULE_EXECUTE row.
package com.kingdee.abi.schedule.model;

public class ScheduleExecuteVO {
    private String id;
    private ExecuteStateEnum executeState;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ExecuteStateEnum getExecuteState() {
        return executeState;
    }

    public void setExecuteState(ExecuteStateEnum executeState) {
        this.executeState = executeState;
    }
}
