// Stand-in for the platform's FormMetadataCache: reads a form's config and list layout from bos_form.
package kd.bos.form;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public class FormMetadataCache {
    public static FormConfig getFormConfig(String formId) {
        List<DynamicObject> rows = DynamicObject.query("select * from bos_form where id = ?", formId);
        return rows.isEmpty() ? null : new FormConfig(rows.get(0));
    }

    public static Map<String, Object> getListMeta(String formId) {
        List<DynamicObject> rows = DynamicObject.query("select list_meta from bos_form where id = ?", formId);
        if (rows.isEmpty() || rows.get(0).get("list_meta") == null) {
            return null;
        }
        Map<String, Object> meta = new HashMap<>();
        meta.put("BillList", rows.get(0).getString("list_meta"));
        return meta;
    }
}
