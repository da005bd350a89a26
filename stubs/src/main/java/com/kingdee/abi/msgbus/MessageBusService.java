// Stand-in for the framework's message bus service; here only its class is registered.
package com.kingdee.abi.msgbus;

public class MessageBusService {
}
