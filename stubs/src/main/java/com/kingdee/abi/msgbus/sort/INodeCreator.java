// Stand-in for the framework's node creator type; no members are called here.
package com.kingdee.abi.msgbus.sort;

public interface INodeCreator {
}
