// Stand-in for the framework's ways a schedule execution is started; stored by name() in FTRIGGERTYPE.
package com.kingdee.abi.schedule.model;

public enum TriggerTypeEnum {
    MANUAL, SCHEDULED
}
