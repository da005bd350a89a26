// Stand-in for the platform's ControlTypes: builds a control tree from JSON objects
// {"type": "BillList"|"ListGridView"|"ListCardView"|other, "items": [...]}.
package kd.bos.form;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.form.control.Control;
import kd.bos.list.BillList;
import kd.bos.list.ListCardView;
import kd.bos.list.ListGridView;

public class ControlTypes {
    public static Control fromJsonString(String json) {
        return build(JSON.parseObject(json));
    }

    private static Control build(JSONObject object) {
        List<Control> items = new ArrayList<>();
        JSONArray array = object.getJSONArray("items");
        for (int i = 0; array != null && i < array.size(); i++) {
            items.add(build(array.getJSONObject(i)));
        }
        String type = object.getString("type");
        if ("BillList".equals(type)) {
            return new BillList(items);
        } else if ("ListGridView".equals(type)) {
            return new ListGridView(items);
        } else if ("ListCardView".equals(type)) {
            return new ListCardView(items);
        }
        return new Control();
    }
}
