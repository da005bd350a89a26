// Stand-in for the framework's space permit: names the app type a space access is checked for.
package com.kingdee.abi.collaboration.access;

import com.kingdee.abi.schedule.model.AppTypeEnum;

public interface CheckSpacePermit {
    AppTypeEnum appType();
}
