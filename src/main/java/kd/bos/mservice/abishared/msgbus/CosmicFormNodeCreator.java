/*
 * Message-bus node creator registered for platform form nodes; it adds no behaviour of its own.
 */
package kd.bos.mservice.abishared.msgbus;

import com.kingdee.abi.msgbus.sort.INodeCreator;

public class CosmicFormNodeCreator implements INodeCreator {
}
