// Stand-in for the platform's BizAppServiceHelp: app numbers, ids, menus and the app list by cloud, read
// from bos_app, bos_app_menu and bos_cloud.
package kd.bos.servicehelper.devportal;

import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.devportal.AppMenuElement;

public class BizAppServiceHelp {
    public static String getAppNumByAppId(String appId) {
        List<DynamicObject> rows = DynamicObject.query("select number from bos_app where id = ?", appId);
        return rows.isEmpty() ? null : rows.get(0).getString("number");
    }

    public static String getAppIdByAppNumber(String appNumber) {
        List<DynamicObject> rows = DynamicObject.query("select id from bos_app where number = ?", appNumber);
        return rows.isEmpty() ? null : rows.get(0).getString("id");
    }

    public static AppMenuElement getAppMenuById(String appId, String appMenuId) {
        List<DynamicObject> rows = DynamicObject.query("select name, name_en from bos_app_menu where app_id = ? and id = ?",
                appId, appMenuId);
        return rows.isEmpty() ? null : new AppMenuElement(rows.get(0).getLocaleString("name"));
    }

    /** One array per cloud (by cloud id) of {"id", "iscloud"} for the cloud's apps. */
    public static JSONArray getAllAppInfo() {
        JSONArray clouds = new JSONArray();
        for (DynamicObject cloud : DynamicObject.query("select id from bos_cloud order by id")) {
            JSONArray apps = new JSONArray();
            for (DynamicObject app : DynamicObject.query("select id, is_cloud from bos_app where cloud_id = ? order by id",
                    cloud.get("id"))) {
                JSONObject info = new JSONObject();
                info.put("id", app.getString("id"));
                info.put("iscloud", app.get("is_cloud"));
                apps.add(info);
            }
            clouds.add(apps);
        }
        return clouds;
    }
}
