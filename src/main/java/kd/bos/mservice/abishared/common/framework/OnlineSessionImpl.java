/*
 * Turns on online/offline sessions in the framework when registered; it adds no behaviour of its own.
 */
package kd.bos.mservice.abishared.common.framework;

import com.kingdee.abi.common.session.IOnlineSessionStrategy;

public class OnlineSessionImpl implements IOnlineSessionStrategy {

    @Override
    public String getId() {
        return IOnlineSessionStrategy.class.getName();
    }
}
