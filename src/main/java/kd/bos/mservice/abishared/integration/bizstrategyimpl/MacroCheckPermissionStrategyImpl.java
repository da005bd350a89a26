/*
 * Registers the platform's macro permission check with the framework; it adds no behaviour of its own.
 */
package kd.bos.mservice.abishared.integration.bizstrategyimpl;

import com.kingdee.abi.common.strategy.IMacroCheckPermissionStrategy;

public class MacroCheckPermissionStrategyImpl implements IMacroCheckPermissionStrategy {

    @Override
    public String getId() {
        return IMacroCheckPermissionStrategy.class.getName();
    }
}
