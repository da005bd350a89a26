/*
 * Default usable-entities plugin: keeps the platform's answer (ORIGINAL) and gives the entities the
 * permission service reports as usable for the user.
 */
package kd.bos.mservice.abi.data.extend.impl;

import com.kingdee.abi.data.entity.plugin.api.ERPCloudEntityUsableEntitiesPlugin;
import com.kingdee.abi.data.entity.plugin.api.EntityPluginType;

import java.util.Map;

import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class ERPCloudEntityUsableEntitiesPluginImpl implements ERPCloudEntityUsableEntitiesPlugin {

    @Override
    public EntityPluginType getEntityPluginType(Long userId, Map<String, Object> customParams) {
        return EntityPluginType.ORIGINAL;
    }

    @Override
    public String getUsableEntities(Long userId, Map<String, Object> customParams) {
        return PermissionServiceHelper.getUsableEntitiesInfo(userId);
    }
}
