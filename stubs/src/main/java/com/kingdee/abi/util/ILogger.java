// Stand-in for the framework's logger contract, implemented by the host (the project's IERPLogger).
package com.kingdee.abi.util;

public interface ILogger {
    void info(String message);

    void warn(String message);

    void error(String message, Throwable t);
}
