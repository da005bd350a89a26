// Stand-in for the framework's preset user strategy: the ids of the preset user and role.
package com.kingdee.abi.preset.strategy;

import com.kingdee.abi.common.strategy.ICustomStrategy;

public interface IQingUserStrategy extends ICustomStrategy {
    String getPresetRoleId();

    String getPresetUserId();
}
