/*
 * The user who runs a schedule is disabled; the execution is recorded as USER_DISABLED.
 */
package kd.bos.mservice.abishared.common.schedule.exception;

public class UserDisabledExecuteException extends AbstractScheduleExecuteException {

    public UserDisabledExecuteException(String message) {
        super(0, message);
    }
}
