// Stand-in for the framework's message bus node kinds.
package com.kingdee.abi.msgbus.model.node;

public enum NodeType {
    cosmicForm
}
