/*
 * Injector registered for IScheduleEngineable services; it adds no behaviour of its own.
 */
package kd.bos.mservice.abishared.injector;

import com.kingdee.abi.util.IInterfaceInjector;

public class ScheduleEngineableInjector implements IInterfaceInjector {
}
