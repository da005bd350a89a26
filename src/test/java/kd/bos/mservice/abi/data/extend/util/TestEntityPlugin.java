/*
 * One class serves as all four entity plugins, and every type query is answered from the same
 * static flag, so all four switch together. Its data methods give empty or null answers: an empty
 * string, null rules, null filters and false. EntityFilterExtendUtilTest relies on these to tell
 * plugin answers from platform answers.
 */
package kd.bos.mservice.abi.data.extend.util;

import com.kingdee.abi.data.entity.plugin.api.ERPCloudEntityFieldPermissionPlugin;
import com.kingdee.abi.data.entity.plugin.api.ERPCloudEntityListPermissionPlugin;
import com.kingdee.abi.data.entity.plugin.api.ERPCloudEntityPermissionPlugin;
import com.kingdee.abi.data.entity.plugin.api.ERPCloudEntityUsableEntitiesPlugin;
import com.kingdee.abi.data.entity.plugin.api.EntityPluginType;

import java.util.List;
import java.util.Map;

import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.FieldControlRules;
import kd.bos.service.ITimeService;
import kd.bos.service.IUserService;

// Test-only plugin found by ServiceLoader: answers ORIGINAL unless the test switches it on.
public class TestEntityPlugin implements ERPCloudEntityUsableEntitiesPlugin, ERPCloudEntityFieldPermissionPlugin,
        ERPCloudEntityListPermissionPlugin, ERPCloudEntityPermissionPlugin {
    /**
     * Volatile static: tests flip it and must restore it, since every instance found by the loader
     * reads this one value.
     */
    static volatile boolean on;

    private static EntityPluginType type() {
        return on ? EntityPluginType.REPLACE : EntityPluginType.ORIGINAL;
    }

    /**
     * Overload for the usable-entities plugin; like the other two, it ignores its arguments and
     * returns type().
     */
    public EntityPluginType getEntityPluginType(Long userId, Map<String, Object> customParams) {
        return type();
    }

    /**
     * Overload for the field-permission plugin, taking a primitive long user id.
     */
    public EntityPluginType getEntityPluginType(long userId, String appId, String entityNumber, Map<String, Object> customParams) {
        return type();
    }

    /**
     * Overload for the list- and entity-permission plugins, taking a boxed Long user id; both of
     * those interfaces are served by this one method.
     */
    public EntityPluginType getEntityPluginType(Long userId, String permAppId, String entityNum, Map<String, Object> customParams) {
        return type();
    }

    public String getUsableEntities(Long userId, Map<String, Object> customParams) {
        return "";
    }

    /**
     * Null rules; the test expects an empty set of unreadable fields when this replaces the
     * platform.
     */
    public FieldControlRules getFieldControlRules(long userId, String appId, String entityNumber, Map<String, Object> customParams) {
        return null;
    }

    /**
     * Null filters; the test expects an empty filter list when this replaces the platform.
     */
    public List<QFilter> getListPermissionFilters(Long userId, String permAppId, String entityNum, Map<String, Object> customParams,
            boolean isIsolationOrg, ITimeService timeService, IUserService userService) {
        return null;
    }

    /**
     * Always false, so the test can see the platform's true answer for user 100 being replaced.
     */
    public boolean hasPermission(Long userId, String permAppId, String entityNum, Map<String, Object> customParams) {
        return false;
    }
}
