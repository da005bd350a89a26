// Stand-in for the framework's kind of record an exception log belongs to; stored by name() in FBIZTYPE.
package com.kingdee.abi.exceptionlog.model;

public enum ExceptionLogBizTypeEnum {
    SCHEDULE_EXECUTE
}
