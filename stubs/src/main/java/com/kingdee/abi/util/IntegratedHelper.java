// Stand-in for the framework's IntegratedHelper: asks the registered IIntegratedHelperStrategy.
package com.kingdee.abi.util;

import com.kingdee.abi.common.strategy.CustomStrategyRegistrar;
import com.kingdee.abi.common.strategy.integrated.IIntegratedHelperStrategy;

public class IntegratedHelper {
    public static String getPresetUserId() {
        return CustomStrategyRegistrar.getStrategy(IIntegratedHelperStrategy.class).getPresetUserId();
    }

    public static String getSourcePlatform() {
        return CustomStrategyRegistrar.getStrategy(IIntegratedHelperStrategy.class).getSourcePlatform();
    }
}
