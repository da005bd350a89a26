// Stand-in for the platform's AppMetadataCache: reads the app from bos_app by number or id.
package kd.bos.entity;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class AppMetadataCache {
    public static AppInfo getAppInfo(String numberOrId) {
        List<DynamicObject> rows = DynamicObject.query("select * from bos_app where number = ? or id = ?", numberOrId, numberOrId);
        return rows.isEmpty() ? null : new AppInfo(rows.get(0));
    }
}
