// Stand-in for the framework's macro permission check strategy; no members beyond getId are called here.
package com.kingdee.abi.common.strategy;

public interface IMacroCheckPermissionStrategy extends ICustomStrategy {
}
