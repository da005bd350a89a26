// Stand-in for the framework's marker of classes that get a schedule engine injected; no members.
package com.kingdee.abi.schedule;

public interface IScheduleEngineable {
}
