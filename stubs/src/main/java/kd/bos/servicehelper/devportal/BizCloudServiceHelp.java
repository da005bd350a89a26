// Stand-in for the platform's BizCloudServiceHelp: a cloud's bos_cloud row, by its id or one of its apps.
package kd.bos.servicehelper.devportal;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class BizCloudServiceHelp {
    public static DynamicObject getBizCloudByID(String cloudId) {
        List<DynamicObject> rows = DynamicObject.query("select * from bos_cloud where id = ?", cloudId);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static DynamicObject getBizCloudByAppID(String appId) {
        List<DynamicObject> rows = DynamicObject.query(
                "select c.* from bos_cloud c join bos_app a on a.cloud_id = c.id where a.id = ?", appId);
        return rows.isEmpty() ? null : rows.get(0);
    }
}
