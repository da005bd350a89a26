/*
 * Wrapper the framework's local heartbeat checks run through on the platform; it adds no behaviour of its own.
 */
package kd.bos.mservice.abishared.common.heartbeat;

import com.kingdee.abi.common.framework.server.heartbeat.task.IHeartbeatCheckWrapper;

public class CosmicHeartbeatCheckWrapper implements IHeartbeatCheckWrapper {
}
