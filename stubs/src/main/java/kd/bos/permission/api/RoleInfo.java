// Stand-in for the platform's RoleInfo: a role's id, number, name and state (a bos_role row).
package kd.bos.permission.api;

public class RoleInfo {
    private final String id;
    private final String num;
    private final String name;
    private final boolean enable;

    public RoleInfo(String id, String num, String name, boolean enable) {
        this.id = id;
        this.num = num;
        this.name = name;
        this.enable = enable;
    }

    public String getId() {
        return id;
    }

    public String getNum() {
        return num;
    }

    public String getName() {
        return name;
    }

    public boolean isEnable() {
        return enable;
    }
}
