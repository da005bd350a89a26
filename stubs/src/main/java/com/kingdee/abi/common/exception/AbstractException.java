// Stand-in for the framework's checked base exception carrying an error code.
package com.kingdee.abi.common.exception;

public class AbstractException extends Exception {
    private final int code;

    public AbstractException(int code, String message) {
        super(message);
        this.code = code;
    }

    public AbstractException(String message) {
        this(0, message);
    }

    public int getCode() {
        return code;
    }
}
