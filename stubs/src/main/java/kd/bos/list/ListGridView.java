// Stand-in for the platform's ListGridView: a list control holding child controls.
package kd.bos.list;

import java.util.List;

import kd.bos.form.control.Control;

public class ListGridView extends Control {
    private final List<Control> items;

    public ListGridView(List<Control> items) {
        this.items = items;
    }

    public List<Control> getItems() {
        return items;
    }
}
