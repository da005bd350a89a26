/*
 * Default list permission plugin: keeps the platform's answer (ORIGINAL) and gives the list filters
 * that QingPermissionFilterUtil builds for the entity type set before the call.
 */
package kd.bos.mservice.abi.data.extend.impl;

import com.kingdee.abi.data.entity.plugin.api.ERPCloudEntityListPermissionPlugin;
import com.kingdee.abi.data.entity.plugin.api.EntityPluginType;

import java.util.List;
import java.util.Map;

import kd.bos.entity.MainEntityType;
import kd.bos.mservice.abi.data.util.QingPermissionFilterUtil;
import kd.bos.orm.query.QFilter;
import kd.bos.service.ITimeService;
import kd.bos.service.IUserService;

/**
 * getListPermissionFilters needs setMainEntityType called first. If it is left null,
 * QingPermissionFilterUtil adds no org filter and returns at most the user's data rule.
 */
public class ERPCloudEntityListPermissionPluginImpl implements ERPCloudEntityListPermissionPlugin {

    /**
     * This field holds per-call state on the instance, so two calls with different entity types on
     * one instance see whichever type was set last.
     */
    private MainEntityType mainEntityType;

    public void setMainEntityType(MainEntityType mainEntityType) {
        this.mainEntityType = mainEntityType;
    }

    @Override
    public EntityPluginType getEntityPluginType(Long userId, String permAppId, String entityNum,
            Map<String, Object> customParams) {
        return EntityPluginType.ORIGINAL;
    }

    @Override
    public List<QFilter> getListPermissionFilters(Long userId, String permAppId, String entityNum,
            Map<String, Object> customParams, boolean isIsolationOrg, ITimeService timeService, IUserService userService) {
        // userId, customParams, timeService and userService are not used. QingPermissionFilterUtil
        // takes the user from the thread's RequestContext, so the bound request, not the userId
        // argument, decides the filters.
        return QingPermissionFilterUtil.getListPermissionFilters(entityNum, mainEntityType, isIsolationOrg, permAppId);
    }
}
