/*
 * Registers the platform's business-source conversion with the framework; it adds no behaviour of its own.
 */
package kd.bos.mservice.abishared.integration.bizstrategyimpl;

import com.kingdee.abi.common.strategy.IBizSourceConversionStrategy;

public class BizSourceConversionStrategyImpl implements IBizSourceConversionStrategy {

    @Override
    public String getId() {
        return IBizSourceConversionStrategy.class.getName();
    }
}
