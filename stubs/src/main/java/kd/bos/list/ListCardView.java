// Stand-in for the platform's ListCardView: a list control holding child controls.
package kd.bos.list;

import java.util.List;

import kd.bos.form.control.Control;

public class ListCardView extends Control {
    private final List<Control> items;

    public ListCardView(List<Control> items) {
        this.items = items;
    }

    public List<Control> getItems() {
        return items;
    }
}
