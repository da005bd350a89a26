// Stand-in for the framework's BizSourceInfoCollector: keeps the collector implementation it is given.
package com.kingdee.abi.dbmanage.domain;

public class BizSourceInfoCollector {
    private static volatile IBizSourceInfoCollector impl;

    public static void registerImpl(IBizSourceInfoCollector collector) {
        impl = collector;
    }
}
