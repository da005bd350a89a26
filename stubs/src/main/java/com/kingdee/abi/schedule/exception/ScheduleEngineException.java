// Stand-in for the framework's schedule engine failure.
package com.kingdee.abi.schedule.exception;

public class ScheduleEngineException extends Exception {
    public ScheduleEngineException(String message) {
        super(message);
    }
}
