// Stand-in for the platform's AppMenuElement: an app menu's name (a bos_app_menu row).
package kd.bos.entity.devportal;

import kd.bos.dataentity.entity.ILocaleString;

public class AppMenuElement {
    private final ILocaleString name;

    public AppMenuElement(ILocaleString name) {
        this.name = name;
    }

    public ILocaleString getName() {
        return name;
    }
}
