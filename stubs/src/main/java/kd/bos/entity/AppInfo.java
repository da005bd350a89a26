// Stand-in for the platform's AppInfo: an app's id, cloud and name (a bos_app row).
package kd.bos.entity;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;

public class AppInfo {
    private final DynamicObject row;

    AppInfo(DynamicObject row) {
        this.row = row;
    }

    public String getId() {
        return row.getString("id");
    }

    public String getCloudId() {
        return row.getString("cloud_id");
    }

    public ILocaleString getName() {
        return row.getLocaleString("name");
    }
}
