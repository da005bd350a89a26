// Stand-in for the framework's UserContext: the acting user; the current one is bound per thread.
package com.kingdee.abi.common.context;

public class UserContext {
    private static final ThreadLocal<UserContext> current = new ThreadLocal<>();
    private String userId;

    public static UserContext getCurrent() {
        return current.get();
    }

    public static void setCurrent(UserContext context) {
        current.set(context);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
