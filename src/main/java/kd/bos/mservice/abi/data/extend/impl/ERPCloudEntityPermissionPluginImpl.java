/*
 * Default entity permission plugin: keeps the platform's answer (ORIGINAL) and tells whether the user
 * may view the entity in the permission app.
 */
package kd.bos.mservice.abi.data.extend.impl;

import com.kingdee.abi.data.entity.plugin.api.ERPCloudEntityPermissionPlugin;
import com.kingdee.abi.data.entity.plugin.api.EntityPluginType;

import java.util.Map;

import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class ERPCloudEntityPermissionPluginImpl implements ERPCloudEntityPermissionPlugin {

    @Override
    public EntityPluginType getEntityPluginType(Long userId, String permAppId, String entityNum,
            Map<String, Object> customParams) {
        return EntityPluginType.ORIGINAL;
    }

    @Override
    public boolean hasPermission(Long userId, String permAppId, String entityNum, Map<String, Object> customParams) {
        return PermissionServiceHelper.hasViewPermission(userId, permAppId, entityNum);
    }
}
