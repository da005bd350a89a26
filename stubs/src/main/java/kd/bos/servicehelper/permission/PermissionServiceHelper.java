// Stand-in for the platform's PermissionServiceHelper: roles (bos_role, bos_user_role), grants
// (perm_grant), field rules (perm_field_rule) and data rules (perm_data_rule) read from the database.
package kd.bos.servicehelper.permission;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.FieldControlRule;
import kd.bos.permission.api.FieldControlRuleDto;
import kd.bos.permission.api.FieldControlRules;
import kd.bos.permission.api.RoleInfo;

public class PermissionServiceHelper {
    /** The permission item of viewing an entity. */
    public static final String PERM_ITEM_VIEW = "47150e89000000ac";

    public static RoleInfo getRoleInfos(String roleId) {
        List<DynamicObject> rows = DynamicObject.query("select * from bos_role where id = ?", roleId);
        if (rows.isEmpty()) {
            return null;
        }
        DynamicObject role = rows.get(0);
        return new RoleInfo(role.getString("id"), role.getString("number"), role.getString("name"),
                Boolean.TRUE.equals(role.get("enable")));
    }

    public static Set<String> getRolesByUser(Long userId) {
        Set<String> roleIds = new LinkedHashSet<>();
        for (DynamicObject row : DynamicObject.query("select role_id from bos_user_role where user_id = ?", userId)) {
            roleIds.add(row.getString("role_id"));
        }
        return roleIds;
    }

    public static List<Long> getUsersByRoleID(String roleId) {
        List<Long> userIds = new ArrayList<>();
        for (DynamicObject row : DynamicObject.query("select user_id from bos_user_role where role_id = ?", roleId)) {
            userIds.add((Long) row.get("user_id"));
        }
        return userIds;
    }

    public static boolean checkPermission(long userId, String appId, String entityNum, String permItemId) {
        return !DynamicObject.query("select 1 from perm_grant where user_id = ? and app_id = ? and entity_num = ?"
                + " and perm_item_id = ?", userId, appId, entityNum, permItemId).isEmpty();
    }

    public static boolean hasViewPermission(Long userId, String appId, String entityNum) {
        return checkPermission(userId, appId, entityNum, PERM_ITEM_VIEW);
    }

    public static FieldControlRules getFieldControlRules(long userId, String appId, String entityNumber) {
        Map<String, Set<String>> fieldsByRule = new LinkedHashMap<>();
        for (DynamicObject row : DynamicObject.query("select rule_id, field from perm_field_rule where user_id = ?"
                + " and app_id = ? and entity_num = ? order by rule_id", userId, appId, entityNumber)) {
            fieldsByRule.computeIfAbsent(row.getString("rule_id"), r -> new LinkedHashSet<>()).add(row.getString("field"));
        }
        List<FieldControlRuleDto> dtos = new ArrayList<>();
        for (Set<String> fields : fieldsByRule.values()) {
            dtos.add(new FieldControlRuleDto(new FieldControlRule(fields)));
        }
        return new FieldControlRules(dtos);
    }

    /** JSON array of {"entityNum", "appId"} that the user may view. */
    public static String getUsableEntitiesInfo(Long userId) {
        JSONArray entities = new JSONArray();
        for (DynamicObject row : DynamicObject.query("select distinct entity_num, app_id from perm_grant"
                + " where user_id = ? and perm_item_id = ?", userId, PERM_ITEM_VIEW)) {
            JSONObject entity = new JSONObject();
            entity.put("entityNum", row.getString("entity_num"));
            entity.put("appId", row.getString("app_id"));
            entities.add(entity);
        }
        return entities.toJSONString();
    }

    /** The orgs of the user's grants; null when a grant without org holds in every org. */
    public static List<Long> getAllPermOrgs(long userId, String appId, String entityNum, String permItemId) {
        List<Long> orgIds = new ArrayList<>();
        for (DynamicObject row : DynamicObject.query("select distinct org_id from perm_grant where user_id = ?"
                + " and app_id = ? and entity_num = ? and perm_item_id = ?", userId, appId, entityNum, permItemId)) {
            if (row.get("org_id") == null) {
                return null;
            }
            orgIds.add((Long) row.get("org_id"));
        }
        return orgIds;
    }

    /** The user's data rules on the entity, and-ed; null when there is none. */
    public static QFilter getDataRule(long userId, String entityNum) {
        QFilter rule = null;
        for (DynamicObject row : DynamicObject.query("select field, cp, val from perm_data_rule where user_id = ?"
                + " and entity_num = ?", userId, entityNum)) {
            QFilter filter = new QFilter(row.getString("field"), row.getString("cp"), row.get("val"));
            rule = rule == null ? filter : rule.and(filter);
        }
        return rule;
    }
}
