/*
 * Resolves a user's entity permissions for ABI data access, each through an extension point that
 * may replace the platform's built-in answer. Every public method builds its default plugin
 * implementation, wraps it in a PluginProxy for one extension-point name, and first asks for an
 * EntityPluginType. If the first returned type is non-null and not ORIGINAL, the same proxy is
 * called again for the custom answer; otherwise the platform permission services are queried
 * directly. The four answers are the usable entities as a JSON array string, the fields a user
 * cannot read, the list filters for queries, and whether an entity may be viewed.
 */
package kd.bos.mservice.abi.data.extend.util;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.data.entity.plugin.api.ERPCloudEntityFieldPermissionPlugin;
import com.kingdee.abi.data.entity.plugin.api.ERPCloudEntityListPermissionPlugin;
import com.kingdee.abi.data.entity.plugin.api.ERPCloudEntityPermissionPlugin;
import com.kingdee.abi.data.entity.plugin.api.ERPCloudEntityUsableEntitiesPlugin;
import com.kingdee.abi.data.entity.plugin.api.EntityPluginType;
import com.kingdee.abi.util.CollectionUtils;
import com.kingdee.abi.util.SystemPropertyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.entity.MainEntityType;
import kd.bos.extplugin.PluginProxy;
import kd.bos.mservice.abi.data.extend.impl.ERPCloudEntityFieldPermissionPluginImpl;
import kd.bos.mservice.abi.data.extend.impl.ERPCloudEntityListPermissionPluginImpl;
import kd.bos.mservice.abi.data.extend.impl.ERPCloudEntityPermissionPluginImpl;
import kd.bos.mservice.abi.data.extend.impl.ERPCloudEntityUsableEntitiesPluginImpl;
import kd.bos.mservice.abi.data.util.QingPermissionFilterUtil;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.FieldControlRule;
import kd.bos.permission.api.FieldControlRuleDto;
import kd.bos.permission.api.FieldControlRules;
import kd.bos.permission.model.perm.req.user.GetUsableEntitiesInfoReq;
import kd.bos.permission.service.FunctionPermission;
import kd.bos.service.ITimeService;
import kd.bos.service.IUserService;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

import org.apache.commons.lang3.StringUtils;

public class EntityFilterExtendUtil {

    /**
     * Returns the JSON text of entities the user may use. An empty or null answer from a custom
     * plugin becomes "[]", while the default path returns whatever the permission service gives.
     */
    public static String getUsableEntitiesJsonStr(UserContext userContext) {
        // The user id in the context must be numeric; Long.valueOf throws NumberFormatException
        // otherwise.
        Long userId = Long.valueOf(userContext.getUserId());
        // 获取集成实体
        ERPCloudEntityUsableEntitiesPlugin entityUsableEntitiesPlugin = new ERPCloudEntityUsableEntitiesPluginImpl();
        PluginProxy<ERPCloudEntityUsableEntitiesPlugin> pluginProxy = PluginProxy.create(entityUsableEntitiesPlugin,ERPCloudEntityUsableEntitiesPlugin.class,"com.kingdee.abi.data.entity.plugin.api.ERPCloudEntityUsableEntitiesPlugin.getUsableEntities", null);
        // The same map instance is passed to both plugin calls below.
        Map<String, Object> customParams = new HashMap<>(0);
        List<EntityPluginType> entityPluginTypes = pluginProxy.callReplaceIfPresent(plugin -> plugin.getEntityPluginType(userId,customParams));
        // Only the first entry is read; the list must be non-empty, because get(0) throws on an
        // empty list.
        EntityPluginType entityPluginType= entityPluginTypes.get(0);
        // Any non-ORIGINAL type switches to the plugin's own result; null or ORIGINAL keeps the
        // platform default.
        if (entityPluginType!=null && !entityPluginType.equals(EntityPluginType.ORIGINAL)) {
            List<String> pluginCallBacks = pluginProxy.callReplace(plugin -> plugin.getUsableEntities(userId,customParams));
            String customJsonArrayStr = pluginCallBacks.get(0);
            if (StringUtils.isEmpty(customJsonArrayStr)){
                customJsonArrayStr = "[]";
            }
            return customJsonArrayStr;
        } else {
            return getDefaultEntityJsonStr(userContext);
        }

    }

    /**
     * Asks the permission service, as a JSON string, for the user's usable entities among bill,
     * base and balance form models.
     */
    private static String getDefaultEntityJsonStr(UserContext userContext) {
        String usableEntities = null;
        Set<String> modelTypeSet = new HashSet();
        modelTypeSet.add("BillFormModel");
        modelTypeSet.add("BaseFormModel");
        modelTypeSet.add("BalanceModel");
        try {
            //优先使用ERP接口
            GetUsableEntitiesInfoReq req = new GetUsableEntitiesInfoReq(Long.valueOf(userContext.getUserId()),modelTypeSet,null);
            // Tenant switch, false by default, that also returns entities which have no permission
            // control.
            req.setNeedReturnNoPermCtrlEnt(SystemPropertyUtil.getTenantBoolean("abi.usable.entity.need.noPermCtrlForm",false));
            // If the runtime lacks this FunctionPermission method, NoSuchMethodError drops to the
            // PermissionServiceHelper call. That call takes only the user id, so the model types
            // and the tenant switch do not apply there.
            usableEntities=FunctionPermission.getUsableEntitiesInfo(req);
        } catch (NoSuchMethodError e) {
            //接口不存在兼容以前
            usableEntities= PermissionServiceHelper.getUsableEntitiesInfo(Long.valueOf(userContext.getUserId()));
        }
        return usableEntities;
    }

    /**
     * Returns the union of unreadable fields over all rules, never null. Example: rules blocking
     * {a, b} and {b, c} give {a, b, c}; no rules, or a null custom result, give an empty set.
     */
    public static Set<String> getCannotReadFields(long userId, String appId, String entityNumber){
        Set<String> canNotReadFields = new HashSet<>();
        // 字段权限扩展 查询用户某个实体禁止读取的字段集合
        ERPCloudEntityFieldPermissionPlugin entityFieldPermissionPlugin = new ERPCloudEntityFieldPermissionPluginImpl();
        PluginProxy<ERPCloudEntityFieldPermissionPlugin> pluginProxy = PluginProxy.create(entityFieldPermissionPlugin, ERPCloudEntityFieldPermissionPlugin.class,"com.kingdee.abi.data.entity.plugin.api.ERPCloudEntityFieldPermissionPlugin.getFieldControlRules", null);
        Map<String, Object> customParams = new HashMap<>(0);
        List<EntityPluginType> entityPluginTypes = pluginProxy.callReplaceIfPresent(plugin -> plugin.getEntityPluginType(userId, appId, entityNumber,customParams));
        EntityPluginType entityPluginType= entityPluginTypes.get(0);
        List<FieldControlRuleDto> ruleDtos = null;
        if (entityPluginType!=null && !entityPluginType.equals(EntityPluginType.ORIGINAL)) {
            List<FieldControlRules> pluginCallBacks = pluginProxy.callReplace(plugin -> plugin.getFieldControlRules(userId, appId, entityNumber,customParams));
            FieldControlRules customRules = pluginCallBacks.get(0);
            // A null custom rule set leaves ruleDtos null, which the check below treats as no
            // rules.
            ruleDtos = (customRules!=null)?customRules.getFieldControlRuleDtos():null;
        } else {
            FieldControlRules rules = PermissionServiceHelper.getFieldControlRules(userId, appId, entityNumber);
            ruleDtos = rules.getFieldControlRuleDtos();
        }

        if (CollectionUtils.isNotEmpty(ruleDtos)) {
            for (FieldControlRuleDto ruleDto : ruleDtos) {
                FieldControlRule fieldControlRule = ruleDto.getFieldControlRule();
                // Rules without unreadable fields are skipped, and the set removes duplicates
                // across rules.
                Set<String> controlFields = fieldControlRule.getCanNotReadFields();
                if (CollectionUtils.isNotEmpty(controlFields)) {
                    canNotReadFields.addAll(controlFields);
                }
            }
        }
        return canNotReadFields;
    }


    /**
     * Returns the permission filters to add to a list query on entityNum. The time and user
     * services reach only a custom plugin; the default path uses the entity type, the org
     * isolation flag and the app id.
     */
    public static List<QFilter> getQFilter(MainEntityType mainEntityType, Long userId, String permAppId, String entityNum, boolean isIsolationOrg, ITimeService qingTimeService,
                                           IUserService userService) {
        List<QFilter> qfilters = null;
        // 查询权限过滤条件扩展
        ERPCloudEntityListPermissionPluginImpl entityListPermissionPlugin = new ERPCloudEntityListPermissionPluginImpl();
        entityListPermissionPlugin.setMainEntityType(mainEntityType);
        // The line above hands mainEntityType to the default plugin, because the interface
        // methods do not take it.
        PluginProxy<ERPCloudEntityListPermissionPlugin> pluginProxy = PluginProxy.create(entityListPermissionPlugin, ERPCloudEntityListPermissionPlugin.class,"com.kingdee.abi.data.entity.plugin.api.ERPCloudEntityListPermissionPlugin.getListPermissionFilters", null);
        Map<String, Object> customParams = new HashMap<>(0);
        List<EntityPluginType> entityPluginTypes = pluginProxy.callReplaceIfPresent(plugin -> plugin.getEntityPluginType(userId, permAppId, entityNum,customParams));
        EntityPluginType entityPluginType= entityPluginTypes.get(0);
        if (entityPluginType!=null && !entityPluginType.equals(EntityPluginType.ORIGINAL)) {
            List<List<QFilter>> pluginCallBacks = pluginProxy.callReplace(plugin -> plugin.getListPermissionFilters(userId, permAppId, entityNum,customParams,isIsolationOrg,qingTimeService,userService));
            List<QFilter> customQFilters = pluginCallBacks.get(0);
            // A null custom answer becomes an empty mutable list, so the plugin path always yields
            // a list.
            qfilters = (customQFilters!=null)?customQFilters:new ArrayList<>(8);
        } else {
            // Default filters come from QingPermissionFilterUtil, built from the entity type, org
            // isolation flag and app id.
            qfilters = QingPermissionFilterUtil.getListPermissionFilters(entityNum, mainEntityType, isIsolationOrg, permAppId);
        }
        return qfilters;
    }

    /**
     * Returns true when the user may view entityNum in permAppId, taking the answer from the
     * custom plugin or from the platform's view-permission check.
     */
    public static boolean hasEntityViewPerm(Long userId, String permAppId, String entityNum){
        // 实体查看权限扩展
        ERPCloudEntityPermissionPlugin entityPermissionPlugin = new ERPCloudEntityPermissionPluginImpl();
        PluginProxy<ERPCloudEntityPermissionPlugin> pluginProxy = PluginProxy.create(entityPermissionPlugin, ERPCloudEntityPermissionPlugin.class,"com.kingdee.abi.data.entity.plugin.api.ERPCloudEntityPermissionPlugin.hasPermission", null);
        Map<String, Object> customParams = new HashMap<>(0);
        List<EntityPluginType> entityPluginTypes = pluginProxy.callReplaceIfPresent(plugin -> plugin.getEntityPluginType(userId, permAppId, entityNum,customParams));
        EntityPluginType entityPluginType= entityPluginTypes.get(0);
        if (entityPluginType!=null && !entityPluginType.equals(EntityPluginType.ORIGINAL)) {
            List<Boolean> pluginCallBacks = pluginProxy.callReplace(plugin -> plugin.hasPermission(userId, permAppId, entityNum,customParams));
            return pluginCallBacks.get(0);
        } else {
            return PermissionServiceHelper.hasViewPermission(userId, permAppId, entityNum);
        }
    }

}
