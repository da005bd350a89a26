// Stand-in for the framework's states of a schedule execution; stored by name() in FSTATE.
package com.kingdee.abi.schedule.model;

public enum ExecuteStateEnum {
    EXECUTING, SUCCESS, EXCEPTION, CANCELING, USER_DISABLED, NO_LICENCE, NOENOUGHSCHEDULECOUNT, SCHEDULE_ALREADY_EXECUTING
}
