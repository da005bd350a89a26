// Stand-in for the framework's interface injector type; no members are called here.
package com.kingdee.abi.util;

public interface IInterfaceInjector {
}
