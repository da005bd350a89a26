// Stand-in for the framework's collaboration space view object: the name of a space row.
package com.kingdee.abi.collaborationspace.model;

public class CollaborationSpaceVO {
    private final String name;

    public CollaborationSpaceVO(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
