/*
 * Resolves user, role, cloud, app, menu and form ids into display names, runs permission checks
 * and formats dates on top of the platform's service helpers and metadata caches. It also works
 * out which source platform the current session belongs to. Form lookups go from FormMetadataCache
 * to FormConfig, then to an app key in AppMetadataCache, then to app and cloud names. Most lookups
 * catch runtime errors and return null, an empty result or a marker string. The class holds no
 * instance fields; the only shared state is the distributed cache entries read and written by
 * getSourcePlatform.
 */
package kd.bos.mservice.abi.util;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.i18n.Messages;
import com.kingdee.abi.common.strategy.CustomStrategyRegistrar;
import com.kingdee.abi.common.strategy.integrated.IIntegratedHelperStrategy;
import com.kingdee.abi.preset.strategy.IQingUserStrategy;
import com.kingdee.abi.util.IntegratedHelper;
import com.kingdee.abi.util.LogUtil;
import com.kingdee.abi.util.StringUtils;
import com.kingdee.abi.util.SystemPropertyUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.cache.CacheFactory;
import kd.bos.cache.DistributeSessionlessCache;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.entity.AppInfo;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.devportal.AppMenuElement;
import kd.bos.form.ControlTypes;
import kd.bos.form.FormConfig;
import kd.bos.form.FormMetadataCache;
import kd.bos.form.control.Control;
import kd.bos.i18n.mservice.I18nServiceHelper;
import kd.bos.list.BillList;
import kd.bos.list.ListCardView;
import kd.bos.list.ListGridView;
import kd.bos.mservice.abishared.common.context.IntegratedUserContext;
import kd.bos.orm.impl.ORMImpl;
import kd.bos.permission.api.RoleInfo;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.devportal.BizAppServiceHelp;
import kd.bos.servicehelper.devportal.BizCloudServiceHelp;
import kd.bos.servicehelper.inte.InteServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.bos.servicehelper.user.UserServiceHelper;

import org.apache.log4j.Logger;

/**
 * 集成帮助类
 */
@SuppressWarnings("deprecation")
public class IntegratedHelperImpl implements IIntegratedHelperStrategy {
    /**
     * Only the date-formatting methods log through this logger; every other error path goes
     * through LogUtil.
     */
    private static final Logger logger = Logger.getLogger(IntegratedHelperImpl.class);
    
    /**
     * Marker texts returned in place of a name when a lookup fails or finds nothing. Callers get
     * the raw key, not a localized message, so "cloud/app" paths can contain these markers.
     */
    private static final String CLOUD_HAS_BEEN_DELETED = "CLOUD_HAS_BEEN_DELETED";
    private static final String APP_HAS_BEEN_DELETED = "APP_HAS_BEEN_DELETED";
    private static final String APP_MENU_HAS_BEEN_DELETED = "APP_MENU_HAS_BEEN_DELETED";
    
    private static final String QING_PERMISSON_APP_ID = "qing_permission";
    private static final String QING_MACRO_PERMISSION = "qing_macro_permission";
    /**
     * App id passed to PermissionServiceHelper.checkPermission for the qing-scoped permission
     * objects below.
     */
    private static final String APP_ID_QING = "qing";
    
	// 图表扩展开发权限
	private static final String QING_PERM_ITEM_CHART_EXT_DEV = "55S2EZTVQTA4";
    /**
     * Permission item ids for the abi_dbconnection object. checkDataConnectionPermission accepts
     * either one; checkDataConnectionManagePermission accepts only the manage item.
     */
    private static final String QING_PERM_ITEM_DBSOURCE_VIEW = "5QEE+L/MHX1A";	// 数据连接查看
	private static final String QING_PERM_ITEM_DBSOURCE_MANAGE ="5QEE/TF2I++B";	// 数据连接管理权限

    private static final String METRIC_LIBRARY_ID = "metric_library";
    private static final String METRIC_LIBRARY_APP = "metric_library_apphome";
    private static final String METRIC_SYSTEM_PAGE_ID = "metric_system_manage";

    /**
     * Fields requested from UserServiceHelper.get in getUserAndName; each returned map is read by
     * these same keys.
     */
    private static final String PROPERTIES[] = { "id", "username", "name" };

    public static final String TIME_FORMAT = "timeFormat";
   
    public static final String CN_DATA_FORMAT = "yyyy-MM-dd";
    public static final String CN_DATA_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String CN_TIME_FORMAT = "HH:mm:ss";
   
    public static final String AM = "am";
    public static final String PM = "pm";

    /**
     * Returns a map from user id string to a map holding "name" and "username", or null for a null
     * or empty list. For ids [preset, 5, 9] where 9 is unknown, the result has three entries. The
     * preset entry has the localized preset name and the Long id as username. Entry 5 has the
     * looked-up values. Entry 9 has the not-found message and "9" as username.
     */
    @Override
    public Map<String, Map<String, Object>> getUserAndName(List<Long> userIds) {
        if (userIds != null && userIds.size() > 0) {
            Map<String, Map<String, Object>> userNameMap = new HashMap<String, Map<String, Object>>(16);
            // The preset id comes from IntegratedHelper here, not from this class's
            // getPresetUserId, which asks the registered IQingUserStrategy.
            Long presetUserId = Long.valueOf(IntegratedHelper.getPresetUserId());
            if (userIds.contains(presetUserId)) {
                Map<String, Object> userAndName = new HashMap<String, Object>();
                userAndName.put("name", Messages.getMLS("presetUserName","系统预置", Messages.ProjectName.MSERVICE_ABI));
                userAndName.put("username", presetUserId);
                userNameMap.put(String.valueOf(presetUserId), userAndName);
                // presetUserId is a boxed Long, so this calls remove(Object): it removes that
                // value from the passed list rather than an index. As a result, the batch lookup
                // below never receives the preset id.
                userIds.remove(presetUserId);
            }
            // Entries may be null and are skipped. Keys use String.valueOf so they match the
            // String.valueOf(userId) lookups in the fill-in loop.
            List<Map<String, Object>> userInfos = UserServiceHelper.get(userIds, PROPERTIES, null);
            for (Map<String, Object> userInfo : userInfos) {
                if (userInfo != null) {
                    Map<String, Object> userAndName = new HashMap<String, Object>();
                    userAndName.put("name", userInfo.get("name"));
                    userAndName.put("username", userInfo.get("username"));
                    userNameMap.put(String.valueOf(userInfo.get("id")), userAndName);
                }
            }
            //处理查询不到用户的情况
            String userNoFound = Messages.getMLS("userNotFound", "该账号不存在或已被删除", Messages.ProjectName.MSERVICE_ABI);
            // Every id still without an entry, whether the user is unknown or the lookup returned
            // null for it, gets the not-found placeholder. So each remaining id always appears in
            // the result.
            for (Long userId : userIds) {
                String strUserId = String.valueOf(userId);
                if (userNameMap.get(strUserId) == null) {
                    Map<String, Object> userAndName = new HashMap<String, Object>();
                    userAndName.put("name", userNoFound);
                    userAndName.put("username", strUserId);
                    userNameMap.put(strUserId, userAndName);
                }
            }
            return userNameMap;
        }
        return null;
    }

    /**
     * Four outcomes are possible. The preset id gives the localized preset name. A non-numeric id
     * gives null. An unknown user gives the not-found message. A user with no "name" value gives
     * null.
     */
    @Override
    public String getUserName(String userId) {
        if (getPresetUserId().equals(userId)) {
            return String.format(Messages.getMLS("presetUserName", "系统预置", Messages.ProjectName.MSERVICE_ABI));
        }
        Long id = null;
        try {
            id = Long.valueOf(userId);
        } catch (NumberFormatException e) {
            //do nothing,just return null
            return null;
        }
        Map<String, Object> userInfo = UserServiceHelper.getUserInfoByID(id);
        if (userInfo != null) {
            Object userNameObj = userInfo.get("name");
            if (userNameObj != null) {
                return (String) userInfo.get("name");
            }
            return null;
        } else {
            return Messages
                    .getMLS("userNotFound", "该账号不存在或已被删除", Messages.ProjectName.MSERVICE_ABI);
        }
    }
    /**
     * Returns null when PermissionServiceHelper has no role for the id.
     */
    @Override
    public String getRoleName(String roleId) {
        RoleInfo roleInfo = PermissionServiceHelper.getRoleInfos(roleId);
        if(null != roleInfo) {
            return roleInfo.getName();
        } else {
            return null;
        }
    }
    /**
     * Same lookup as getRoleName, returning the role number instead of the name.
     */
    @Override
    public String getRoleNum(String roleId) {
        RoleInfo roleInfo = PermissionServiceHelper.getRoleInfos(roleId);
        if(null != roleInfo) {
            return roleInfo.getNum();
        } else {
            return null;
        }
    }

    /**
     * Long.valueOf is not guarded here, so a non-numeric id throws NumberFormatException to the
     * caller.
     */
    @Override
    public Set<String> getUserRoleIds(String userId) {
        return PermissionServiceHelper.getRolesByUser(Long.valueOf(userId));
    }
    
    /**
     * Converts the Long ids to strings. A null or empty answer yields an empty list, never null.
     */
    @Override
    public List<String> getUserIdsByRoleId(String roleId) {
        List<Long> userIds = PermissionServiceHelper.getUsersByRoleID(roleId);
        List<String> result = new ArrayList<String>();
        if(userIds != null && userIds.size() > 0) {
            for(Long userId : userIds) {
                result.add(String.valueOf(userId));
            }
        }
        return result;
    }

    /**
     * Returns the name in the current locale, or the zh_CN value when that is null. Any
     * RuntimeException during the lookup or dereference is logged, and CLOUD_HAS_BEEN_DELETED is
     * returned.
     */
    public static String getCloudNameById(String cloudId) {
        String cloudName = CLOUD_HAS_BEEN_DELETED;
        try {
            DynamicObject dynamicObject = BizCloudServiceHelp.getBizCloudByID(cloudId);
            ILocaleString cloudNameLocaleString = dynamicObject.getLocaleString("name");
            cloudName = cloudNameLocaleString.getLocaleValue();
            if(cloudName == null) {
                cloudName = cloudNameLocaleString.getLocaleValue_zh_CN();
            }
        } catch (RuntimeException e) {
            LogUtil.error("getCloudNameByID error", e);
        }
        return cloudName;
    }
    
    /**
     * Same as getCloudNameById but keyed by app id and with no zh_CN fallback, so a null locale
     * value is returned as null.
     */
    public static String getCloudNameByAppId(String appId) {
        String cloudName = CLOUD_HAS_BEEN_DELETED;
        try {
            DynamicObject dynamicObject = BizCloudServiceHelp.getBizCloudByAppID(appId);
            ILocaleString cloudNameLocaleString = dynamicObject.getLocaleString("name");
            cloudName = cloudNameLocaleString.getLocaleValue();
        } catch (RuntimeException e) {
            LogUtil.error("getCloudNameByID error", e);
        }
        return cloudName;
    }

    /**
     * Maps app id to app number, then reads the name from AppMetadataCache by that number. A null
     * number, or any runtime error, leaves APP_HAS_BEEN_DELETED.
     */
    public static String getAppNameById(String appId) {
        String appName = APP_HAS_BEEN_DELETED;
        try {
            String appNumber = BizAppServiceHelp.getAppNumByAppId(appId);
            if(appNumber != null) {
                AppInfo appInfo = AppMetadataCache.getAppInfo(appNumber);
                appName = appInfo.getName().getLocaleValue();
            }
        } catch (RuntimeException e) {
            LogUtil.error("getBizAppByID error", e);
        }
        return appName;
    }

    public static String getAppIdByAppNumber(String appNumber) {
        return BizAppServiceHelp.getAppIdByAppNumber(appNumber);
    }

    /**
     * There is no try block, so exceptions from BizAppServiceHelp propagate. Only a null menu
     * element yields APP_MENU_HAS_BEEN_DELETED.
     */
    public static String getAppMenuNameById(String appId, String appMenuId) {
        String appMenuName = APP_MENU_HAS_BEEN_DELETED;
        AppMenuElement appMenuInfo = BizAppServiceHelp.getAppMenuById(appId, appMenuId);
        if (appMenuInfo != null) {
            appMenuName = appMenuInfo.getName().getLocaleValue();
        }
        return appMenuName;
    }

    /**
     * Returns null when the form has no config or the lookup throws. The value from getAppId is
     * the same one getEntityFullPath passes to AppMetadataCache.getAppInfo as the app key.
     */
    @Override
    public String getAppIdByFormId(String formId) {
    	try {
    	    FormConfig formConfig = FormMetadataCache.getFormConfig(formId);
    	    if (formConfig == null) {
    	        return null;
    	    }
    		return formConfig.getAppId();
    	} catch (RuntimeException e) {
    		LogUtil.error("getEntityDisplayName error", e);
    	}
    	return null;
    }
   
    /**
     * A form counts as existing only if its caption resolves to non-blank text. A form whose
     * config exists but has a blank caption reports false.
     */
    @Override
    public boolean queryFormExist(String formId) {
        String formDisplayName = getEntityDisplayName(formId);
        return !StringUtils.isBlank(formDisplayName);
    }

    /**
     * Falls back to the form id itself when no caption is found, so the result is never blank for
     * a non-blank formId.
     */
    @Override
    public String queryFormDisplayName(String formId) {
        String formDisplayName = getEntityDisplayName(formId);
        if(StringUtils.isBlank(formDisplayName))
            formDisplayName = formId;
        return formDisplayName;
    }

    @Override
    public String queryEntityFullPath(String formId) {
        return getEntityFullPath(formId);
    }

    /**
     * Does one getEntityFullPath call per id. Duplicate ids collapse into one key, and values may
     * be null for forms without config.
     */
    @Override
    public Map<String, String> queryEntityFullPath(Collection<String> formIds){
        Map<String, String> formNameMap = new HashMap<String, String>(16);
        for(String formId : formIds){
            formNameMap.put(formId, getEntityFullPath(formId));
        }
        return formNameMap;
    }

    /**
     * Returns the form caption in the current locale, or null when there is no config or on any
     * runtime error.
     */
    public static String getEntityDisplayName(String formId) {
        try {
            FormConfig formConfig = FormMetadataCache.getFormConfig(formId);
            if (formConfig == null) {
                return null;
            }
            formId = formConfig.getEntityTypeId();
            return formConfig.getCaption().getLocaleValue();
        } catch (RuntimeException e) {
            LogUtil.error("getEntityDisplayName error", e);
        }
        return null;
    }
    
    /**
     * Builds "cloud/app". For example, an app in a cloud gives "CloudName/AppName". A config with
     * no app key gives "CLOUD_HAS_BEEN_DELETED/APP_HAS_BEEN_DELETED". The app name is fetched
     * again through getAppNameById using AppInfo.getId, so each half falls back to its own marker.
     */
    public static String getEntityFullPath(String formId) {
        try {
            FormConfig formConfig = FormMetadataCache.getFormConfig(formId);
            if (formConfig == null) {
                return null;
            }
            String appNumber = formConfig.getAppId();
            String appNameById = APP_HAS_BEEN_DELETED;
            String cloudNameById = CLOUD_HAS_BEEN_DELETED;
            if (appNumber != null) {
                AppInfo appInfo = AppMetadataCache.getAppInfo(appNumber);
                appNameById = getAppNameById(appInfo.getId());
                cloudNameById = getCloudNameById(appInfo.getCloudId());
            }
            return cloudNameById + "/" + appNameById;
        } catch (RuntimeException e) {
            LogUtil.error("getEntityFullPath error", e);
        }
        return null;
    }

    /**
     * Unlike getEntityFullPath there is no try block. Exceptions from AppMetadataCache or from
     * dereferencing appInfo reach the caller.
     */
    public static String getAppFullPath(String appId) {
        AppInfo appInfo = AppMetadataCache.getAppInfo(appId);
        String appNameById = getAppNameById(appInfo.getId());
        String cloudNameById = getCloudNameById(appInfo.getCloudId());
        return cloudNameById + "/" + appNameById;
    }
    /**
     * Returns the primary key property name, or null when getPrimaryKey finds none.
     */
    public static String getEntityPrimaryKeyName(String formId) {
        ISimpleProperty primaryKey = getPrimaryKey(formId);
        if (primaryKey != null) {
            return primaryKey.getName();
        }
        return null;
    }
    
    /**
     * Returns "String" only when the key's property type is exactly String.class. Every other case
     * reports "Long", including an unknown form or an entity with no key.
     */
    public static String getEntityPrimaryDataType(String formId) {
        ISimpleProperty primaryKey = getPrimaryKey(formId);
        if (primaryKey != null) {
            Class<?> dataType = primaryKey.getPropertyType();
            if(dataType != null && dataType.equals(String.class)) {
                return "String";
            }
        }
        return "Long";
    }

    /**
     * Goes from form config to entity type id to data entity type. Returns null when the config or
     * type is missing, when the type is flagged isDbIgnore, or on a runtime error.
     */
    private static ISimpleProperty getPrimaryKey(String formId) {
        try {
            FormConfig formConfig = FormMetadataCache.getFormConfig(formId);
            if (formConfig == null) {
                return null;
            }
            String entityNumber = formConfig.getEntityTypeId();
            IDataEntityType dataEntityType = EntityMetadataCache.getDataEntityType(entityNumber);
            if (dataEntityType == null || dataEntityType.isDbIgnore()) {
                return null;
            }
            return dataEntityType.getPrimaryKey();
        } catch (RuntimeException e) {
            LogUtil.error("getEntityPrimaryKeyName error", e);
        }
        return null;
        
    }
    
    /**
     * Returns false when the form's list metadata is null or has no entry under BillList's simple
     * class name. Otherwise the stored JSON is parsed into a BillList, and true means one of its
     * grid or card views has columns.
     */
    public static boolean checkEntityHasListView(String formId) {
        Map<String, Object> meta = FormMetadataCache.getListMeta(formId);
        if(meta != null && meta.containsKey(BillList.class.getSimpleName())) {
            String strBillList = (String) meta.get(BillList.class.getSimpleName());
            // The cast assumes the JSON under this key parses to a BillList; any other control
            // type throws ClassCastException.
            BillList list = (BillList)ControlTypes.fromJsonString(strBillList);
            // A BillList with no child controls reports no list view.
            if(list.getItems().isEmpty())
                return false;
            for(Control control : list.getItems()) {
                if (control instanceof ListGridView) {
                    ListGridView gridView = (ListGridView)control;
                    if(!gridView.getItems().isEmpty())
                        return true;
                } else if (control instanceof ListCardView) {
                    ListCardView cardView = (ListCardView)control;
                    if(!cardView.getItems().isEmpty())
                        return true;
                }
            }
            return false;
        }
        return false;
    }
    
    /**
     * A non-numeric id is treated as not normal and never reaches the user service.
     */
    public boolean isNormalUser(String userId) {
        Long id = null;
        try {
            id = Long.valueOf(userId);
        } catch (NumberFormatException e) {
            return false;
        }
        return UserServiceHelper.isUserEnable(id);//判断账号是否为正常状态
    }
    
    /**
     * Parsing is all-or-nothing: a single non-numeric id makes the whole result empty. Ids are
     * checked in one batch call.
     */
    @Override
    public List<String> getValidUserIds(List<String> userIds) {
        List<String> validUserIdList = new ArrayList<String>();
        List<Long> userIdList = new ArrayList<Long>();
        try {
            if (userIds != null && userIds.size() > 0) {
                for(String userId : userIds)
                    userIdList.add(Long.valueOf(userId));
            } else
                return validUserIdList;
        } catch (NumberFormatException e) {
            return validUserIdList;
        }
        // Only entries whose value is true are kept. Result order follows the returned map's
        // iteration, not the input order.
        Map<Long, Boolean> map = UserServiceHelper.isUserEnable(userIdList);//判断账号是否为正常状态
        for(Map.Entry<Long, Boolean> entry : map.entrySet()) {
            if(entry.getValue()) {
                validUserIdList.add(String.valueOf(entry.getKey()));
            }
        }
        return validUserIdList;
    }
    
    /**
     * Does one role lookup per id. Unknown and disabled roles are dropped, and null or empty input
     * gives an empty list.
     */
    @Override
    public List<String> getValidRoleIds(List<String> roleIds) {
        List<String> validRoleIdList = new ArrayList<String>();
        if (roleIds != null && roleIds.size() > 0){
            for(String roleId : roleIds){
                RoleInfo roleInfo = PermissionServiceHelper.getRoleInfos(roleId);
                if(null != roleInfo && roleInfo.isEnable()){
                    // Adds the id reported by RoleInfo, not the caller's string.
                    validRoleIdList.add(roleInfo.getId());
                }
            }
        }
        return validRoleIdList;
    }
    
    /**
     * Returns bare names with no link back to ids. Unknown users produce no entry, so the list can
     * be shorter than the input and positions need not line up. A single non-numeric id empties
     * the result.
     */
    @Override
    public List<String> getUserNames(List<String> userIds) {
        List<String> userNameList = new ArrayList<String>();
        List<Long> userIdList = new ArrayList<Long>();
        try {
            if (userIds != null && userIds.size() > 0) {
                for(String userId : userIds)
                    userIdList.add(Long.valueOf(userId));
            } else
                return userNameList;
        } catch (NumberFormatException e) {
            return userNameList;
        }
        List<Map<String, Object>> userInfos = UserServiceHelper.getUserInfoByID(userIdList);
        for (Map<String, Object> userInfo : userInfos) {
            if (userInfo != null) {
                userNameList.add((String)userInfo.get("name"));
            }
        }
        return userNameList;
    }

	/**
	 * Throws IllegalArgumentException for an empty name. Otherwise returns the id of the first
	 * bos_user row whose username matches, or null when there is no match or the query fails.
	 */
	@Override
	public String getUserIdByName(String name) {
		if(StringUtils.isEmpty(name)) {
			throw new IllegalArgumentException("Params is empty");
		}
		String userId = null;
		DataSet dataset = null;
		try {
			// The username is bound as a parameter, not concatenated into the query text.
			String oql = "select id from bos_user where username = ?";
			ORMImpl ormImpl = new ORMImpl();
			// A fresh UUID is used as the DataSet key on every call, so concurrent queries never
			// share one.
			dataset = ormImpl.queryDataSet(UUID.randomUUID().toString(), oql, new Object[] {name});
			if (dataset.hasNext()) {
	            Row next = dataset.next();
	            userId = next.getString("id");
	            
	        }
		} catch (Exception e) {
			LogUtil.error("error:query userId by username.",e);
		}
		finally {
			// The DataSet is closed on every path, including after a logged query failure.
			if (dataset != null) {
				dataset.close();
			}
		}
		return userId;
	}
    
    
    /**
     * Returns a map from id string to name, or an empty map when input is empty or any id is
     * non-numeric. For example, ["1","2"] with user 2 unknown gives {1: name, 2: not-found
     * message}.
     */
    @Override
    public Map<String, String> getUserNamesByUserIds(List<String> userIds){
        Map<String, String> userNames = new HashMap<String, String>();
        List<Long> userIdList = new ArrayList<Long>();
        try {
            if (userIds != null && userIds.size() > 0) {
                for(String userId : userIds)
                    userIdList.add(Long.valueOf(userId));
            } else
                return userNames;
        } catch (NumberFormatException e) {
            return userNames;
        }
        List<Map<String, Object>> userInfos = UserServiceHelper.getUserInfoByID(userIdList);
        for (Map<String, Object> userInfo : userInfos) {
            if (userInfo != null) {
                Long userId = (Long)userInfo.get("id");
                if(userId != null)
                    userNames.put(userId.toString(), (String)userInfo.get("name"));
            }
        }
        //处理查询不到用户的情况
        String userNoFound = Messages.getMLS("userNotFound", "该账号不存在或已被删除", Messages.ProjectName.MSERVICE_ABI);
        // Also covers users found without a name: their null value makes get return null, so the
        // placeholder replaces it.
        for (Long userId : userIdList){
            String strUserId = String.valueOf(userId);
            if (userNames.get(strUserId) == null){
                userNames.put(strUserId, userNoFound);
            }
        }
        return userNames;
    }

    /**
     * Uses the current request's user, read through a new IntegratedUserContext.
     */
    @Override
    public Set<String> getUserRoleIds() {
        return getUserRoleIds(getUserContext().getUserId());
    }
    
    /**
     * Creates a new context on every call; nothing is cached between calls.
     */
    private UserContext getUserContext() {
        return new IntegratedUserContext();
    }
    
	/**
	 * The preset user always passes without a permission call. Other ids go through Long.parseLong
	 * unguarded, so a non-numeric id throws.
	 */
	@Override
	public boolean checkMapPermission(UserContext userContext) {
		// validate map access
		String userId = userContext.getUserId();
		if (userId.equals(this.getPresetUserId())) {
			return true;
		}
		return PermissionServiceHelper.checkPermission(Long.parseLong(userId), "qing_map", "qing_map_index",
				"47150e89000000ac");
	}

    /**
     * Any exception from parsing or from the permission service yields false instead of
     * propagating.
     */
    @Override
    public boolean checkMacroPermission(UserContext userContext) {
		boolean isHasPermission = false;
		try {
			isHasPermission = PermissionServiceHelper.checkPermission(Long.parseLong(userContext.getUserId()), APP_ID_QING, "qing_macro_manage", "47150e89000000ac");
		} catch (Exception e) {
		}
		return isHasPermission;
	}
	
	/**
	 * Unlike the macro check, errors here are not caught.
	 */
	@Override
	public boolean checkDBManagePermission(UserContext userContext) {
		return PermissionServiceHelper.checkPermission(Long.parseLong(userContext.getUserId()), APP_ID_QING, "qing_db_manage", "47150e89000000ac");
	}
	
	/**
	 * Passes with either the view or the manage item. The second call runs only when the view
	 * check fails.
	 */
	@Override
	public boolean checkDataConnectionPermission(UserContext userContext) {

    	long userId = Long.parseLong(userContext.getUserId());
    	return PermissionServiceHelper.checkPermission(userId, "abi", "abi_dbconnection", QING_PERM_ITEM_DBSOURCE_VIEW)
				|| // 管理权限校验
				PermissionServiceHelper.checkPermission(userId, "abi", "abi_dbconnection", QING_PERM_ITEM_DBSOURCE_MANAGE);
	}
	
	/**
	 * Requires the manage item alone; view permission is not enough.
	 */
	@Override
	public boolean checkDataConnectionManagePermission(UserContext userContext) {
    	long userId = Long.parseLong(userContext.getUserId());
		return PermissionServiceHelper.checkPermission(userId, "abi", "abi_dbconnection", QING_PERM_ITEM_DBSOURCE_MANAGE);
	}

	/**
	 * Errors from parsing or checking are swallowed and yield false, as in the other image library
	 * and statistics checks below.
	 */
	@Override
    public boolean checkImageLibraryPermission(UserContext userContext) {
        boolean hasPermission = false;
        try {
            hasPermission = PermissionServiceHelper.checkPermission(Long.parseLong(userContext.getUserId()), APP_ID_QING, "qing_imagelib", "47150e89000000ac");
        } catch (Exception e) {

        }
        return hasPermission;
    }

    /**
     * Same permission object as checkImageLibraryPermission, but with a different permission item.
     */
    @Override
    public boolean checkImageLibraryPublicPermission(UserContext userContext) {
        boolean hasPermission = false;
        try {
            hasPermission = PermissionServiceHelper.checkPermission(Long.parseLong(userContext.getUserId()), APP_ID_QING, "qing_imagelib", "2JN0/YXOJ8+C");
        } catch (Exception e) {

        }
        return hasPermission;
    }

    /**
     * Checks the abi-scoped image library object rather than the qing one.
     */
    @Override
    public boolean checkImageLibPermission(UserContext userContext) {
        boolean hasPermission = false;
        try {
            hasPermission = PermissionServiceHelper.checkPermission(Long.parseLong(userContext.getUserId()), "abi", "abi_imagelib", "47150e89000000ac");
        } catch (Exception e) {

        }
        return hasPermission;

    }

    /**
     * Exceptions yield false.
     */
    @Override
    public boolean checkResourceStatisticsPermission(UserContext userContext) {
        boolean hasPermission = false;
        try {
            hasPermission = PermissionServiceHelper.checkPermission(Long.parseLong(userContext.getUserId()), APP_ID_QING, "qing_resource_statisstics", "47150e89000000ac");
        } catch (Exception e) {

        }
        return hasPermission;
    }
    
    /**
     * Exceptions yield false.
     */
    @Override
    public boolean checkAccessAnalysisPermission(UserContext userContext) {
    	boolean hasPermission = false;
    	try {
    		hasPermission = PermissionServiceHelper.checkPermission(Long.parseLong(userContext.getUserId()), APP_ID_QING, "qing_access_analysis", "47150e89000000ac");
    	} catch (Exception e) {
    		
    	}
    	return hasPermission;
    }

    /**
     * Looks up the registered IQingUserStrategy on every call. When none is registered, it throws
     * a RuntimeException, so getQingAdminRoleID and getPresetUserId fail instead of returning
     * null.
     */
    private static IQingUserStrategy getQingUserStrategyImpl() {
        IQingUserStrategy qingUserStrategy = CustomStrategyRegistrar.getStrategy(IQingUserStrategy.class);
        if(qingUserStrategy == null){
            throw new RuntimeException("cannot found the implement of IQingUserStrategy.");
        }
        return qingUserStrategy;
    }

    @Override
    public String getQingAdminRoleID() {
        return getQingUserStrategyImpl().getPresetRoleId();
    }

    /**
     * getUserName and checkMapPermission compare against this value. getUserAndName and
     * checkPublishPermPermission use IntegratedHelper.getPresetUserId instead.
     */
    @Override
    public String getPresetUserId() {
        return getQingUserStrategyImpl().getPresetUserId();
    }

    /**
     * Returns the user's "number" field. It gives null for a non-numeric id, an unknown user or a
     * missing number.
     */
    @Override
    public String getJobId(String userId) {
        Long id = null;
        try {
            id = Long.valueOf(userId);
        } catch (NumberFormatException e) {
            //do nothing,just return null
            return null;
        }
        Map<String, Object> userInfo = UserServiceHelper.getUserInfoByID(id);
        if (userInfo != null) {
            Object numberObj = userInfo.get("number");
            if (numberObj != null) {
                return (String) userInfo.get("number");
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Users without a number are skipped, so the list can be shorter than the input and is not
     * aligned with it. One non-numeric id empties the result.
     */
    @Override
    public List<String> getJobIds(List<String> userIds) {
        List<String> jobIdList = new ArrayList<String>();
        List<Long> userIdList = new ArrayList<Long>();
        try {
            if (userIds != null && userIds.size() > 0) {
                for(String userId : userIds)
                    userIdList.add(Long.valueOf(userId));
            } else
                return jobIdList;
        } catch (NumberFormatException e) {
            return jobIdList;
        }
        List<Map<String, Object>> userInfos = UserServiceHelper.getUserInfoByID(userIdList);
        for (Map<String, Object> userInfo : userInfos) {
            if (userInfo != null) {
                Object numberObj = userInfo.get("number");
                if (numberObj != null) {
                    String jobId = (String)userInfo.get("number");
                    jobIdList.add(jobId);
                }
            }
        }
        return jobIdList;
    }
    
    /**
     * Takes a raw id string and checks the "sys" app. A non-numeric id throws
     * NumberFormatException.
     */
    @Override
    public boolean checkDBCenterPermission(String userId) {
        return PermissionServiceHelper.checkPermission(Long.parseLong(userId), "sys", "db_center_permission", "47150e89000000ac");
    }

    @Override
    public boolean checkFontLibPermission(UserContext userContext) {
        String userId = userContext.getUserId();
        return PermissionServiceHelper.checkPermission(Long.parseLong(userId), APP_ID_QING, "qing_font_library", "47150e89000000ac");
    }

    @Override
    public boolean checkCodeLibPermission(UserContext userContext) {
        String userId = userContext.getUserId();
        return PermissionServiceHelper.checkPermission(Long.parseLong(userId), APP_ID_QING, "qing_code_library", "47150e89000000ac");
    }
    
    /**
     * Checks the same qing_code_library object as checkCodeLibPermission but with the chart
     * extension item, so each permission can be granted separately.
     */
    @Override
	public boolean checkChartDevPermission(UserContext userContext) {
    	String userId = userContext.getUserId();
        return PermissionServiceHelper.checkPermission(Long.parseLong(userId), APP_ID_QING, "qing_code_library", QING_PERM_ITEM_CHART_EXT_DEV);
	}

	/**
	 * The preset user, as reported by IntegratedHelper, always passes. Everyone else needs the
	 * publish permission.
	 */
	@Override
    public boolean checkPublishPermPermission(UserContext userContext) {
        if(IntegratedHelper.getPresetUserId().equals(userContext.getUserId()))
            return true;
        return PermissionServiceHelper.checkPermission(Long.valueOf(userContext.getUserId()), APP_ID_QING, "qing_publishperm", "47150e89000000ac");
    }
	
	/**
	 * These three checks use the abi app and are not part of the overridden interface; errors are
	 * not caught.
	 */
	public boolean checkXiaoKPermission(UserContext userContext) {
		return PermissionServiceHelper.checkPermission(Long.valueOf(userContext.getUserId()), "abi", "abi_xiaok", "47150e89000000ac");
	}
	
	public boolean checkWorkbenchPermission(UserContext userContext) {
		return PermissionServiceHelper.checkPermission(Long.valueOf(userContext.getUserId()), "abi", "abi_workbench", "47150e89000000ac");
	}
	
	public boolean checkDataPortalPermission(UserContext userContext) {
		return PermissionServiceHelper.checkPermission(Long.valueOf(userContext.getUserId()), "abi", "abi_dataportal", "47150e89000000ac");
	}

	/**
	 * Returns the interface's fully qualified name rather than this class's name.
	 */
	@Override
	public String getId() {
		return IIntegratedHelperStrategy.class.getName();
	}


	/**
	 * Formats the date part and the time of day separately and joins them with a space. The time
	 * is passed to I18nServiceHelper.timeFormat as seconds since midnight. A null date, or any
	 * formatting error, gives "".
	 */
	public String formatDateTime(Date date){
        String formatDate = "";
        if(date == null)
            return "";
        try {
           // For 14:05:30 the time part is timeFormat(50730).
           formatDate = I18nServiceHelper.dateFormat(date) + " " + I18nServiceHelper.timeFormat(getDateSecondes(date));
        } catch (Exception e) {
            logger.error("formatDateTime error " + e.getMessage());
        }
        return formatDate;
    }

    /**
     * Prints the date as wall-clock text in a zone built from timeGMT, then parses that text back
     * in the current user's configured time area. On any error the input date is returned
     * unchanged.
     */
    public Date convertToTimeZoneDate(String timeGMT, Date date) {
    	Date newDate = date;
	    long userId = RequestContext.get().getCurrUserId();
        try {
        	SimpleDateFormat currentDateFormat = new SimpleDateFormat();
			// The sign is inverted: "8" becomes "GMT-8" and "-5" becomes "GMT+5". replace acts on
			// every '-' in the string. TimeZone.getTimeZone falls back to GMT for an id it cannot
			// parse.
			timeGMT = "GMT" + (timeGMT.startsWith("-") ? timeGMT.replace('-', '+') : "-"+timeGMT);
			currentDateFormat.setTimeZone(TimeZone.getTimeZone(timeGMT));
			String formatDate = currentDateFormat.format(date);
			SimpleDateFormat userDateFormat = new SimpleDateFormat();
			// This is read for the current request's user, whose id was taken before the try
			// block.
			String timeArea = InteServiceHelper.getUserFormat(userId).getDateFormat().getTimeArea();
			userDateFormat.setTimeZone(TimeZone.getTimeZone(timeArea));
			// Both formatters use SimpleDateFormat's default locale pattern, so the round trip
			// keeps only the fields that pattern prints.
			newDate = userDateFormat.parse(formatDate);
        } catch (Exception e) {
            logger.error("convertToTimeZoneDate error " + e.getMessage());
        }
        return newDate;
    }
    
    /**
     * Date part only; null gives "", and errors are logged and give "".
     */
    public String formatDate(Date date){
        String formatDate = "";
        if(date == null)
            return "";
        try {
           formatDate = I18nServiceHelper.dateFormat(date);
        } catch (Exception e) {
            logger.error("formatDate error " + e.getMessage());
        }
        return formatDate;
    }

    /**
     * Time of day only, expressed as seconds since midnight; null gives "".
     */
    public String formatTime(Date date){
        String formatDate = "";
        if(date == null)
            return "";
        try {
           formatDate = I18nServiceHelper.timeFormat(getDateSecondes(date));
        } catch (Exception e) {
            logger.error("formatTime error " + e.getMessage());
        }
        return formatDate;
    }

    /**
     * Reads hour, minute and second in the JVM's default time zone, since Calendar.getInstance is
     * used.
     */
    private int getDateSecondes(Date date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // The result always lies between 0 and 86399; for example, 14:05:30 gives 14*3600 + 5*60 +
        // 30 = 50730.
        return hour * 3600 + minute * 60 + second;
    }

    /**
     * Reads the tenant from the current request context.
     */
    @Override
    public String getTenantId() {
        return RequestContext.get().getTenantId();
    }

    /**
     * Instance-level wrappers over the static name lookups, with the same marker fallbacks.
     */
    public String queryCloudName(String cloudId) {
        return getCloudNameById(cloudId);
    }

    public String queryAppName(String appId){
        return getAppNameById(appId);
    }

    public String queryAppMenuName(String appId, String appMenuId){
        return getAppMenuNameById(appId, appMenuId);
    }

    /**
     * Lifetime of a session's platform binding once a handoff entry has been consumed.
     */
    private static final int SOURCE_PLATFORM_SESSION_TTL_HOURS = 12;
    private static final String DEFAULT_SOURCE_PLATFORM = "abi";
    private static final String LINGEE_SOURCE_PLATFORM = "lingee";
    private static final String SOURCE_PLATFORM_ENV_KEY = "ABI_SOURCE_PLATFORM";

    /**
     * Resolution order is a platform already bound to the session, then a one-time handoff entry
     * found by phone and then by email, then the configured default. A stored value equal to the
     * combined marker tested below is reported as LINGEE_SOURCE_PLATFORM; any other value is
     * returned as stored.
     */
    public String getSourcePlatform() {
        try {
            RequestContext context = RequestContext.get();
            String sessionId = context == null ? null : context.getGlobalSessionId();
            String userId = context == null ? null : String.valueOf(context.getCurrUserId());
            String phone = null;
            String email = null;
            // getCurrUserId is a long, so the string is never empty once a context exists. The
            // test that matters is "0", which skips loading bos_user.
            if (StringUtils.isNotEmpty(userId) && !"0".equals(userId)) {
                DynamicObject user = BusinessDataServiceHelper.loadSingle(Long.parseLong(userId), "bos_user");
                if (user != null) {
                    phone = user.getString("phone");
                    email = user.getString("email");
                }
            }

            // 优先使用已绑定到当前会话的来源平台
            DistributeSessionlessCache cache = CacheFactory.getCommonCacheFactory().getDistributeSessionlessCache("abi");
            // Without a session id there is nothing to look up or bind, so only the handoff path
            // can apply.
            if (StringUtils.isNotEmpty(sessionId)) {
                String bound = (String) cache.get("abi_source_platform_session", sessionId);
                if (bound != null) {
                    // A binding found here is returned right away; the handoff entries are not
                    // read.
                    return "lingee_abi".equals(bound) ? LINGEE_SOURCE_PLATFORM : bound;
                }
            }

            // 按手机号、邮箱查找交接标记，命中后绑定到会话并清除
            String handoff = null;
            // Records which key matched so that only that handoff entry is removed. If the phone
            // lookup misses and an email exists, the email becomes the key.
            String hitIdentity = null;
            if (StringUtils.isNotEmpty(phone)) {
                handoff = (String) cache.get("abi_source_platform_handoff", phone);
                hitIdentity = phone;
            }
            // Email is consulted only when phone gave no handoff. A phone hit means the email
            // entry is left untouched.
            if (handoff == null && StringUtils.isNotEmpty(email)) {
                handoff = (String) cache.get("abi_source_platform_handoff", email);
                hitIdentity = email;
            }

            if (handoff != null) {
                // The binding is written only when a session id exists. The handoff is removed
                // either way, so without a session it is used up without being bound.
                if (StringUtils.isNotEmpty(sessionId)) {
                    cache.put("abi_source_platform_session", sessionId, handoff,
                            SOURCE_PLATFORM_SESSION_TTL_HOURS, TimeUnit.HOURS);
                }
                // Removing the entry makes the handoff one-time: the next session for the same
                // phone or email falls through to the default.
                cache.remove("abi_source_platform_handoff", hitIdentity);
                return "lingee_abi".equals(handoff) ? LINGEE_SOURCE_PLATFORM : handoff;
            }

            return getDefaultSourcePlatform();
        } catch (Exception ex) {
            // Any failure, such as in cache access or user loading, is logged and resolved to the
            // default platform.
            LogUtil.error("resolve source platform failed: " + ex.getMessage(), ex);
            return getDefaultSourcePlatform();
        }
    }

    /**
     * Returns the value configured under SOURCE_PLATFORM_ENV_KEY through SystemPropertyUtil when
     * it is non-empty, and DEFAULT_SOURCE_PLATFORM otherwise.
     */
    private static String getDefaultSourcePlatform() {
        String configured = SystemPropertyUtil.getString(SOURCE_PLATFORM_ENV_KEY);
        if (StringUtils.isNotEmpty(configured)) {
            return configured;
        }
        return DEFAULT_SOURCE_PLATFORM;
    }

}
