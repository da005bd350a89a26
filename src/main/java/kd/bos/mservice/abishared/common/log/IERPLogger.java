/*
 * The framework's logger on the platform: writes through log4j.
 */
package kd.bos.mservice.abishared.common.log;

import com.kingdee.abi.util.ILogger;

import org.apache.log4j.Logger;

public class IERPLogger implements ILogger {
    /**
     * One log4j logger named "abi" is shared by every instance, so log levels and appenders for
     * this output are set on that logger name.
     */
    private static final Logger logger = Logger.getLogger("abi");

    @Override
    public void info(String message) {
        logger.info(message);
    }

    @Override
    public void warn(String message) {
        logger.warn(message);
    }

    @Override
    public void error(String message, Throwable t) {
        logger.error(message, t);
    }
}
