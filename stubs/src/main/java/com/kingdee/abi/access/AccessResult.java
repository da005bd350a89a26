// Stand-in for the framework's AccessResult: the outcome of an access decision (denied, code, data, message).
package com.kingdee.abi.access;

public class AccessResult {
    private final boolean denied;
    private final int code;
    private final Object data;
    private String msg;

    public AccessResult(boolean denied, int code, Object data, String msg) {
        this.denied = denied;
        this.code = code;
        this.data = data;
        this.msg = msg;
    }

    public boolean isDenied() {
        return denied;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
