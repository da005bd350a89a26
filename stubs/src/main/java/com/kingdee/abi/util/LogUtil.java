// Stand-in for the framework's LogUtil: forwards to the logger set by setImpl, or prints to System.err when none is set.
package com.kingdee.abi.util;

public class LogUtil {
    private static volatile ILogger impl;

    public static void setImpl(ILogger logger) {
        impl = logger;
    }

    public static void info(String message) {
        ILogger logger = impl;
        if (logger != null) {
            logger.info(message);
        } else {
            System.err.println("INFO " + message);
        }
    }

    public static void warn(String message) {
        ILogger logger = impl;
        if (logger != null) {
            logger.warn(message);
        } else {
            System.err.println("WARN " + message);
        }
    }

    public static void error(String message, Throwable t) {
        ILogger logger = impl;
        if (logger != null) {
            logger.error(message, t);
        } else {
            System.err.println("ERROR " + message);
            if (t != null) {
                t.printStackTrace();
            }
        }
    }
}
