// Stand-in for the platform's UserServiceHelper: users' properties and state from bos_user; unknown ids
// are left out.
package kd.bos.servicehelper.user;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class UserServiceHelper {
    public static List<Map<String, Object>> get(List<Long> userIds, String[] properties, Object unused) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (Long userId : userIds) {
            DynamicObject user = user(userId);
            if (user != null) {
                Map<String, Object> info = new HashMap<>();
                for (String prop : properties) {
                    info.put(prop, user.get(prop));
                }
                users.add(info);
            }
        }
        return users;
    }

    public static Map<String, Object> getUserInfoByID(Long userId) {
        DynamicObject user = user(userId);
        if (user == null) {
            return null;
        }
        Map<String, Object> info = new HashMap<>();
        info.put("id", ((Number) user.get("id")).longValue());
        info.put("name", user.get("name"));
        info.put("number", user.get("number"));
        info.put("username", user.get("username"));
        return info;
    }

    public static List<Map<String, Object>> getUserInfoByID(List<Long> userIds) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (Long userId : userIds) {
            Map<String, Object> info = getUserInfoByID(userId);
            if (info != null) {
                users.add(info);
            }
        }
        return users;
    }

    public static boolean isUserEnable(long userId) {
        DynamicObject user = user(userId);
        return user != null && Boolean.TRUE.equals(user.get("enable"));
    }

    public static Map<Long, Boolean> isUserEnable(List<Long> userIds) {
        Map<Long, Boolean> states = new LinkedHashMap<>();
        for (Long userId : userIds) {
            DynamicObject user = user(userId);
            if (user != null) {
                states.put(userId, Boolean.TRUE.equals(user.get("enable")));
            }
        }
        return states;
    }

    private static DynamicObject user(Long userId) {
        return BusinessDataServiceHelper.loadSingle(userId, "bos_user");
    }
}
