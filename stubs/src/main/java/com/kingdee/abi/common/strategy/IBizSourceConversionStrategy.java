// Stand-in for the framework's business source conversion strategy; no members beyond getId are called here.
package com.kingdee.abi.common.strategy;

public interface IBizSourceConversionStrategy extends ICustomStrategy {
}
