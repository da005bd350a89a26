// Stand-in for the platform's FormConfig: a form's app, entity and caption (a bos_form row).
package kd.bos.form;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;

public class FormConfig {
    private final DynamicObject row;

    FormConfig(DynamicObject row) {
        this.row = row;
    }

    public String getAppId() {
        return row.getString("app_id");
    }

    public String getEntityTypeId() {
        return row.getString("entity_type_id");
    }

    public ILocaleString getCaption() {
        return row.getLocaleString("caption");
    }
}
