/*
 * The user who runs a schedule has no licence for it; the execution is recorded as NO_LICENCE.
 */
package kd.bos.mservice.abishared.common.schedule.exception;

public class LicenceCheckFailedExecuteException extends AbstractScheduleExecuteException {

    public LicenceCheckFailedExecuteException(String message) {
        super(0, message);
    }
}
