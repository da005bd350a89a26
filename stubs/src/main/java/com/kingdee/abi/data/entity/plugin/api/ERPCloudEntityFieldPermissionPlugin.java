// Stand-in for the framework's extension point: the field control rules of a user on an entity.
package com.kingdee.abi.data.entity.plugin.api;

import java.util.Map;

import kd.bos.permission.api.FieldControlRules;

public interface ERPCloudEntityFieldPermissionPlugin {
    EntityPluginType getEntityPluginType(long userId, String appId, String entityNumber, Map<String, Object> customParams);

    FieldControlRules getFieldControlRules(long userId, String appId, String entityNumber, Map<String, Object> customParams);
}
