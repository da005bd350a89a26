/*
 * Message-bus deliverer registered for platform form nodes; it adds no behaviour of its own.
 */
package kd.bos.mservice.abishared.msgbus;

import com.kingdee.abi.msgbus.deliver.IMsgDeliverer;

public class CosmicFormMsgDeliverer implements IMsgDeliverer {
}
