// Stand-in for the framework's environment setup: records that init() ran.
package com.kingdee.abi.util;

public class EnvUtil {
    private static volatile boolean initialized;

    public static void init() {
        initialized = true;
    }
}
