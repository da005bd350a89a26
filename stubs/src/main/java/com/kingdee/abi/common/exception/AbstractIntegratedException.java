// Stand-in for the framework's checked exception of integration code, carrying an error code.
package com.kingdee.abi.common.exception;

public class AbstractIntegratedException extends Exception {
    private final int code;

    public AbstractIntegratedException(int code, String message) {
        super(message);
        this.code = code;
    }

    public AbstractIntegratedException(String message) {
        this(0, message);
    }

    public int getCode() {
        return code;
    }
}
