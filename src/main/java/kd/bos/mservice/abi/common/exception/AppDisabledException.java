/*
 * Thrown by AppUtil.checkAppPerm when the app itself is disabled; the message names the app number.
 */
package kd.bos.mservice.abi.common.exception;

import com.kingdee.abi.common.exception.AbstractException;
import com.kingdee.abi.common.i18n.Messages;

public class AppDisabledException extends AbstractException {

    public AppDisabledException(String appNumber) {
        super(String.format(Messages.getMLS("appDisabled", "应用“%s”已被禁用", Messages.ProjectName.MSERVICE_ABI), appNumber));
    }
}
