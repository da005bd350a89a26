// Stand-in for the framework's FileHeartbeatManager: keeps the temp-file handler it is given.
package com.kingdee.abi.filesystem.manager.heartbeat;

import com.kingdee.abi.filesystem.manager.localimpl.HeartbeatLocalTempFileHandler;

public class FileHeartbeatManager {
    private static volatile HeartbeatLocalTempFileHandler tempFileHandler;

    public static void setTempFileHandler(HeartbeatLocalTempFileHandler handler) {
        tempFileHandler = handler;
    }
}
