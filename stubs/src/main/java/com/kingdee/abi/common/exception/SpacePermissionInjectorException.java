// Stand-in for the framework's space permission exception; getExceptionMsg builds the denial message
// (3371003: denied space and the default space the user goes to; 3371002: the default space only).
package com.kingdee.abi.common.exception;

import com.kingdee.abi.common.i18n.Messages;
import com.kingdee.abi.common.i18n.Messages.ProjectName;

public class SpacePermissionInjectorException extends AbstractException {
    public SpacePermissionInjectorException(int code, String message) {
        super(code, message);
    }

    public static String getExceptionMsg(int code, String defaultSpaceName, String curSpaceName) {
        if (code == 3371003) {
            return String.format(Messages.getMLS("spaceNoPermission", "您没有空间“%s”的权限，已进入默认空间“%s”",
                    ProjectName.MSERVICE_ABI_SHARED), curSpaceName, defaultSpaceName);
        }
        return String.format(Messages.getMLS("spaceNoPermissionDefault", "您没有该空间的权限，已进入默认空间“%s”",
                ProjectName.MSERVICE_ABI_SHARED), defaultSpaceName);
    }
}
