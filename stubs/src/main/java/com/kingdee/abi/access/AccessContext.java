// Stand-in for the framework's AccessContext: the user an access decision is made for.
package com.kingdee.abi.access;

import com.kingdee.abi.common.context.UserContext;

public class AccessContext {
    private final UserContext userContext;

    public AccessContext(UserContext userContext) {
        this.userContext = userContext;
    }

    public UserContext getUserContext() {
        return userContext;
    }
}
