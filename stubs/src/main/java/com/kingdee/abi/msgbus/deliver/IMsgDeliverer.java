// Stand-in for the framework's message deliverer type; no members are called here.
package com.kingdee.abi.msgbus.deliver;

public interface IMsgDeliverer {
}
