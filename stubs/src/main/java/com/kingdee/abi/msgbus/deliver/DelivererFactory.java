// Stand-in for the framework's DelivererFactory: keeps the deliverer registered for each node type.
package com.kingdee.abi.msgbus.deliver;

import com.kingdee.abi.msgbus.model.node.NodeType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DelivererFactory {
    private static final Map<NodeType, IMsgDeliverer> deliverers = new ConcurrentHashMap<>();

    public static void regist(NodeType type, IMsgDeliverer deliverer) {
        deliverers.put(type, deliverer);
    }
}
