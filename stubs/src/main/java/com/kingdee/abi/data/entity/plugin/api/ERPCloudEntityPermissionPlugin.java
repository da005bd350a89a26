// Stand-in for the framework's extension point: whether a user may view an entity.
package com.kingdee.abi.data.entity.plugin.api;

import java.util.Map;

public interface ERPCloudEntityPermissionPlugin {
    EntityPluginType getEntityPluginType(Long userId, String permAppId, String entityNum, Map<String, Object> customParams);

    boolean hasPermission(Long userId, String permAppId, String entityNum, Map<String, Object> customParams);
}
