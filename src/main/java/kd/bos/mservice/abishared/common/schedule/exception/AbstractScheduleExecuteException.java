/*
 * A failure of a schedule execution, with the code and message that go into its exception log.
 */
package kd.bos.mservice.abishared.common.schedule.exception;

import com.kingdee.abi.common.exception.AbstractException;

public class AbstractScheduleExecuteException extends AbstractException {

    public AbstractScheduleExecuteException(int code, String message) {
        super(code, message);
    }
}
