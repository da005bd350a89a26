// Stand-in for the framework's unchecked integration exception.
package com.kingdee.abi.common.exception;

public class IntegratedRuntimeException extends RuntimeException {
    public IntegratedRuntimeException(String message) {
        super(message);
    }

    public IntegratedRuntimeException(Throwable cause) {
        super(cause);
    }
}
