// Stand-in for the framework's collaboration space view object: id and name of a space row.
package com.kingdee.abi.collaborationspace.model;

public class CollaborationSpaceVO {
    private final String id;
    private final String name;

    public CollaborationSpaceVO(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
