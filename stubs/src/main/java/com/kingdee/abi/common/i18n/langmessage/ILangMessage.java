// Stand-in for the framework's translation source, implemented by the host (the project's ResManagerLangMessage).
package com.kingdee.abi.common.i18n.langmessage;

public interface ILangMessage {
    String getLangMessage(String key, String resPath, String tempInfo);
}
