/*
 * Gives a new schedule executor for a schedule's method name.
 */
package kd.bos.mservice.abishared.common.schedule.executer;

import com.kingdee.abi.schedule.model.ScheduleMethodNameEnum;

import kd.bos.mservice.abishared.common.schedule.exception.UnSupportScheduleExecuterException;

/**
 * Builds a new executor on every call rather than handing back a shared one, so two callers of
 * this factory never get the same executor instance.
 */
public class ScheduleExecuterFactory {

    public static AbstractScheduleExecutor getScheduleExecutor(String methodName) throws UnSupportScheduleExecuterException {
        if (ScheduleMethodNameEnum.fromMethodName(methodName) == ScheduleMethodNameEnum.SCHEDULE_DETAIL_REPAIR) {
            return new ScheduleDetailRepairExecutor();
        }
        // Any method name that fromMethodName does not map to SCHEDULE_DETAIL_REPAIR ends here,
        // and the exception carries that name.
        throw new UnSupportScheduleExecuterException(methodName);
    }
}
