// Stand-in for the framework's collaboration space persistent object: the name of a space row.
package com.kingdee.abi.collaborationspace.model;

public class CollaborationSpacePO {
    private final String name;

    public CollaborationSpacePO(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
