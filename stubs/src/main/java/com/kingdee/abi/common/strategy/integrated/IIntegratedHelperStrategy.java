// Stand-in for the framework's integration strategy: the host's users, roles, forms and permission checks,
// implemented by the project's IntegratedHelperImpl.
package com.kingdee.abi.common.strategy.integrated;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.strategy.ICustomStrategy;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IIntegratedHelperStrategy extends ICustomStrategy {
    Map<String, Map<String, Object>> getUserAndName(List<Long> userIds);

    String getUserName(String userId);

    String getRoleName(String roleId);

    String getRoleNum(String roleId);

    Set<String> getUserRoleIds(String userId);

    List<String> getUserIdsByRoleId(String roleId);

    String getAppIdByFormId(String formId);

    boolean queryFormExist(String formId);

    String queryFormDisplayName(String formId);

    String queryEntityFullPath(String formId);

    Map<String, String> queryEntityFullPath(Collection<String> formIds);

    List<String> getValidUserIds(List<String> userIds);

    List<String> getValidRoleIds(List<String> roleIds);

    List<String> getUserNames(List<String> userIds);

    String getUserIdByName(String name);

    Map<String, String> getUserNamesByUserIds(List<String> userIds);

    Set<String> getUserRoleIds();

    boolean checkMapPermission(UserContext userContext);

    boolean checkMacroPermission(UserContext userContext);

    boolean checkDBManagePermission(UserContext userContext);

    boolean checkDataConnectionPermission(UserContext userContext);

    boolean checkDataConnectionManagePermission(UserContext userContext);

    boolean checkImageLibraryPermission(UserContext userContext);

    boolean checkImageLibraryPublicPermission(UserContext userContext);

    boolean checkImageLibPermission(UserContext userContext);

    boolean checkResourceStatisticsPermission(UserContext userContext);

    boolean checkAccessAnalysisPermission(UserContext userContext);

    String getQingAdminRoleID();

    String getPresetUserId();

    String getJobId(String userId);

    List<String> getJobIds(List<String> userIds);

    boolean checkDBCenterPermission(String userId);

    boolean checkFontLibPermission(UserContext userContext);

    boolean checkCodeLibPermission(UserContext userContext);

    boolean checkChartDevPermission(UserContext userContext);

    boolean checkPublishPermPermission(UserContext userContext);

    String getTenantId();

    String getSourcePlatform();
}
