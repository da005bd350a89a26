// Stand-in for the framework's SessionUtil: the global session of the registered ISessionFactoryStrategy.
package com.kingdee.abi.common.session;

import com.kingdee.abi.common.strategy.CustomStrategyRegistrar;

public class SessionUtil {
    public static IGlobalSession getGlobalSessionImpl() {
        return CustomStrategyRegistrar.getStrategy(ISessionFactoryStrategy.class).getGlobalSessionImpl();
    }
}
