// Stand-in for the framework's strategy that runs a schedule at once and returns the execution id.
package com.kingdee.abi.schedule;

import com.kingdee.abi.common.strategy.ICustomStrategy;
import com.kingdee.abi.schedule.model.TriggerTypeEnum;

public interface IImmediateScheduleSubmitter extends ICustomStrategy {
    String submitImmediateTask(String methodName, String sourceId, String sourceName, String userId, String tenantId,
            String spaceId, TriggerTypeEnum triggerType);
}
