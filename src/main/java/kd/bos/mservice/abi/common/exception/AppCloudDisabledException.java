/*
 * Thrown by AppUtil.checkAppPerm when the app's cloud is disabled; the message names the app number.
 */
package kd.bos.mservice.abi.common.exception;

import com.kingdee.abi.common.exception.AbstractException;
import com.kingdee.abi.common.i18n.Messages;

public class AppCloudDisabledException extends AbstractException {

    public AppCloudDisabledException(String appNumber) {
        super(String.format(Messages.getMLS("appCloudDisabled", "应用“%s”所属的云已被禁用", Messages.ProjectName.MSERVICE_ABI), appNumber));
    }
}
