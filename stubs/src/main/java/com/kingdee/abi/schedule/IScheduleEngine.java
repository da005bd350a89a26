// Stand-in for the framework's schedule engine strategy: removes scheduled jobs.
package com.kingdee.abi.schedule;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.exception.AbstractIntegratedException;
import com.kingdee.abi.common.strategy.ICustomStrategy;
import com.kingdee.abi.schedule.exception.ScheduleEngineException;

public interface IScheduleEngine extends ICustomStrategy {
    void deleteJob(UserContext ctx, String jobType, String pkId) throws ScheduleEngineException, AbstractIntegratedException;
}
