// Stand-in for the framework's session factory strategy: hands out the global session.
package com.kingdee.abi.common.session;

import com.kingdee.abi.common.strategy.ICustomStrategy;

public interface ISessionFactoryStrategy extends ICustomStrategy {
    IGlobalSession getGlobalSessionImpl();
}
