// Stand-in for the framework's app types of schedules.
package com.kingdee.abi.schedule.model;

public enum AppTypeEnum {
    ABI("abi");

    private final String value;

    AppTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
