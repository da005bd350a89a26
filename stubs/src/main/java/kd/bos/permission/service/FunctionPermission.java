// Stand-in for the platform's FunctionPermission: the entities of the asked model types that the user may
// view (perm_grant), plus those under no permission control when asked; JSON [{"entityNum","appId"}].
package kd.bos.permission.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.permission.model.perm.req.user.GetUsableEntitiesInfoReq;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class FunctionPermission {
    public static String getUsableEntitiesInfo(GetUsableEntitiesInfoReq req) {
        String types = String.join(",", Collections.nCopies(req.getModelTypes().size(), "?"));
        List<Object> params = new ArrayList<>();
        params.add(req.getUserId());
        params.add(PermissionServiceHelper.PERM_ITEM_VIEW);
        params.addAll(req.getModelTypes());
        List<DynamicObject> rows = DynamicObject.query("select distinct g.entity_num, g.app_id from perm_grant g"
                + " join bos_entity e on e.number = g.entity_num where g.user_id = ? and g.perm_item_id = ?"
                + " and e.model_type in (" + types + ")", params.toArray());
        if (req.isNeedReturnNoPermCtrlEnt()) {
            rows.addAll(DynamicObject.query("select distinct e.number entity_num, f.app_id from bos_entity e"
                    + " left join bos_form f on f.entity_type_id = e.number where e.perm_ctrl = false"
                    + " and e.model_type in (" + types + ")", req.getModelTypes().toArray()));
        }
        Set<JSONObject> entities = new LinkedHashSet<>();
        for (DynamicObject row : rows) {
            JSONObject entity = new JSONObject();
            entity.put("entityNum", row.getString("entity_num"));
            entity.put("appId", row.getString("app_id"));
            entities.add(entity);
        }
        return JSON.toJSONString(entities);
    }
}
