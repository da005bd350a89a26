/*
 * Names the platform's preset (system) user and preset administrator role to the framework.
 */
package kd.bos.mservice.abishared.integration.bizstrategyimpl;

import com.kingdee.abi.preset.strategy.IQingUserStrategy;

public class QingUserStrategyImpl implements IQingUserStrategy {
    /**
     * Id of the platform's preset system user.
     */
    private static final String PRESET_USER_ID = "1";
    /**
     * Id of the platform's preset administrator role.
     */
    private static final String PRESET_ROLE_ID = "1";

    @Override
    public String getId() {
        return IQingUserStrategy.class.getName();
    }

    @Override
    public String getPresetUserId() {
        return PRESET_USER_ID;
    }

    @Override
    public String getPresetRoleId() {
        return PRESET_ROLE_ID;
    }
}
