// Stand-in for the framework's Messages: asks the ILangMessage set by setLangMessage for a text, falling back
// to the given default text when none is set.
package com.kingdee.abi.common.i18n;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.i18n.langmessage.ILangMessage;

public class Messages {
    private static volatile ILangMessage langMessage;

    public enum ProjectName {
        MSERVICE_ABI("bos/mservice-abi"), MSERVICE_ABI_SHARED("bos/mservice-abi-shared");

        private final String resPath;

        ProjectName(String resPath) {
            this.resPath = resPath;
        }

        public String getResPath() {
            return resPath;
        }
    }

    public static void setLangMessage(ILangMessage message) {
        langMessage = message;
    }

    public static String getMLS(String key, String defaultText, ProjectName project) {
        ILangMessage message = langMessage;
        return message == null ? defaultText : message.getLangMessage(key, project.getResPath(), defaultText);
    }

    public static String getMLS(UserContext ctx, String key, String defaultText, ProjectName project) {
        return getMLS(key, defaultText, project);
    }
}
