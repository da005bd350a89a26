// Stand-in for the framework's exception log entry: the record it belongs to and the code and message of an exception.
package com.kingdee.abi.exceptionlog.model;

import com.kingdee.abi.common.exception.AbstractException;
import com.kingdee.abi.common.exception.AbstractIntegratedException;

public class ExceptionLog {
    private String bizId;
    private ExceptionLogBizTypeEnum bizTypeEnum;
    private int code;
    private String message;

    public void bindException(Throwable t) {
        if (t instanceof AbstractException) {
            code = ((AbstractException) t).getCode();
        } else if (t instanceof AbstractIntegratedException) {
            code = ((AbstractIntegratedException) t).getCode();
        } else {
            code = 0;
        }
        message = t.getMessage() != null ? t.getMessage() : t.getClass().getName();
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public ExceptionLogBizTypeEnum getBizTypeEnum() {
        return bizTypeEnum;
    }

    public void setBizTypeEnum(ExceptionLogBizTypeEnum bizTypeEnum) {
        this.bizTypeEnum = bizTypeEnum;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
