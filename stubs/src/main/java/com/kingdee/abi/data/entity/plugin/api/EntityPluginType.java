// Stand-in for the framework's entity plugin kind: ORIGINAL keeps the default behaviour, REPLACE uses the plugin's answer.
package com.kingdee.abi.data.entity.plugin.api;

public enum EntityPluginType {
    ORIGINAL, REPLACE
}
