// Stand-in for the framework's extension point: the entities a user may use, as JSON text.
package com.kingdee.abi.data.entity.plugin.api;

import java.util.Map;

public interface ERPCloudEntityUsableEntitiesPlugin {
    EntityPluginType getEntityPluginType(Long userId, Map<String, Object> customParams);

    String getUsableEntities(Long userId, Map<String, Object> customParams);
}
