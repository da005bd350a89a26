/*
 * The framework's user context for the platform: the user is always the current request's user.
 */
package kd.bos.mservice.abishared.common.context;

import com.kingdee.abi.common.context.UserContext;

import kd.bos.context.RequestContext;

public class IntegratedUserContext extends UserContext {

    @Override
    public String getUserId() {
        return String.valueOf(RequestContext.get().getCurrUserId());
    }
}
