// Stand-in for the framework's local temp-file heartbeat handler; here only an object that FileHeartbeatManager keeps.
package com.kingdee.abi.filesystem.manager.localimpl;

public class HeartbeatLocalTempFileHandler {
}
