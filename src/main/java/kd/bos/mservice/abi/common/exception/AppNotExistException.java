/*
 * Thrown by AppUtil.checkAppPerm when no usable app has the number; the message names the app number.
 */
package kd.bos.mservice.abi.common.exception;

import com.kingdee.abi.common.exception.AbstractException;
import com.kingdee.abi.common.i18n.Messages;

public class AppNotExistException extends AbstractException {

    public AppNotExistException(String appNumber) {
        super(String.format(Messages.getMLS("appNotExist", "应用“%s”不存在", Messages.ProjectName.MSERVICE_ABI), appNumber));
    }
}
