// Stand-in for the framework's known schedule method names and the app type of each.
package com.kingdee.abi.schedule.model;

public enum ScheduleMethodNameEnum {
    SCHEDULE_DETAIL_REPAIR(AppTypeEnum.ABI);

    private final AppTypeEnum appTypeEnum;

    ScheduleMethodNameEnum(AppTypeEnum appTypeEnum) {
        this.appTypeEnum = appTypeEnum;
    }

    public static ScheduleMethodNameEnum fromMethodName(String methodName) {
        for (ScheduleMethodNameEnum e : values()) {
            if (e.name().equals(methodName)) {
                return e;
            }
        }
        return null;
    }

    public AppTypeEnum getAppTypeEnum() {
        return appTypeEnum;
    }
}
