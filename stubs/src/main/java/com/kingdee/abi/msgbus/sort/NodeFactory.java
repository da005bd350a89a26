// Stand-in for the framework's NodeFactory: keeps the node creators registered.
package com.kingdee.abi.msgbus.sort;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NodeFactory {
    private static final List<INodeCreator> creators = new CopyOnWriteArrayList<>();

    public static void registCreator(INodeCreator creator) {
        creators.add(creator);
    }
}
