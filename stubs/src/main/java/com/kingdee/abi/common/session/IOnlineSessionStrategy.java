// Stand-in for the framework's online-session strategy; no members beyond getId are called here.
package com.kingdee.abi.common.session;

import com.kingdee.abi.common.strategy.ICustomStrategy;

public interface IOnlineSessionStrategy extends ICustomStrategy {
}
