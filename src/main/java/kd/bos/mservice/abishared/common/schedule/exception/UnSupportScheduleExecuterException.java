/*
 * No schedule executor serves the method name.
 */
package kd.bos.mservice.abishared.common.schedule.exception;

import com.kingdee.abi.common.exception.AbstractException;

public class UnSupportScheduleExecuterException extends AbstractException {

    public UnSupportScheduleExecuterException(String methodName) {
        // For methodName "X" the message reads "un supported schedule executer, methodName=X".
        super("un supported schedule executer, methodName=" + methodName);
    }
}
