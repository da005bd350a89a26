// Stand-in for the framework's collaboration strategy: who created a space.
package com.kingdee.abi.common.strategy.collaboration;

import com.kingdee.abi.common.strategy.ICustomStrategy;

public interface ICollaborationStrategy extends ICustomStrategy {
    String getSpaceCreator(String spaceId);
}
