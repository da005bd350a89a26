// Stand-in for the framework's heartbeat check wrapper type; no members are called here.
package com.kingdee.abi.common.framework.server.heartbeat.task;

public interface IHeartbeatCheckWrapper {
}
