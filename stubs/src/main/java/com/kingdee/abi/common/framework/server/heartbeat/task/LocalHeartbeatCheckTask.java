// Stand-in for the framework's heartbeat check task: keeps the wrapper it is given.
package com.kingdee.abi.common.framework.server.heartbeat.task;

public class LocalHeartbeatCheckTask {
    private static volatile IHeartbeatCheckWrapper heartbeatCheckWrapper;

    public static void setHeartbeatCheckWrapper(IHeartbeatCheckWrapper wrapper) {
        heartbeatCheckWrapper = wrapper;
    }
}
