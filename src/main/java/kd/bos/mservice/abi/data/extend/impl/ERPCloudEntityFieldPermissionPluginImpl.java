/*
 * Default field permission plugin: keeps the platform's answer (ORIGINAL) and gives the user's field
 * control rules of the entity from the permission service.
 */
package kd.bos.mservice.abi.data.extend.impl;

import com.kingdee.abi.data.entity.plugin.api.ERPCloudEntityFieldPermissionPlugin;
import com.kingdee.abi.data.entity.plugin.api.EntityPluginType;

import java.util.Map;

import kd.bos.permission.api.FieldControlRules;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class ERPCloudEntityFieldPermissionPluginImpl implements ERPCloudEntityFieldPermissionPlugin {

    @Override
    public EntityPluginType getEntityPluginType(long userId, String appId, String entityNumber,
            Map<String, Object> customParams) {
        return EntityPluginType.ORIGINAL;
    }

    @Override
    public FieldControlRules getFieldControlRules(long userId, String appId, String entityNumber,
            Map<String, Object> customParams) {
        return PermissionServiceHelper.getFieldControlRules(userId, appId, entityNumber);
    }
}
