// Stand-in for the platform's ManageServiceHelper: the ids of disabled clouds and apps.
package kd.bos.servicehelper.smc;

import java.util.HashSet;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;

public class ManageServiceHelper {
    public static Set<String> getDisabledCloudIds() {
        return ids("select id from bos_cloud where enable = false");
    }

    public static Set<String> getDisabledAppIds() {
        return ids("select id from bos_app where enable = false");
    }

    private static Set<String> ids(String sql) {
        Set<String> ids = new HashSet<>();
        for (DynamicObject row : DynamicObject.query(sql)) {
            ids.add(row.getString("id"));
        }
        return ids;
    }
}
