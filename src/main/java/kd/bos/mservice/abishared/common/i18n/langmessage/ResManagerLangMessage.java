/*
 * Localizes a message only for simplified Chinese requests, loading it through ResManager by key;
 * any other locale, or no request context at all, gets the fallback text back unchanged.
 */
package kd.bos.mservice.abishared.common.i18n.langmessage;

import com.kingdee.abi.common.i18n.langmessage.ILangMessage;

import java.util.Locale;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;

public class ResManagerLangMessage implements ILangMessage {

    public String getLangMessage(String key, String resPath, String tempInfo) {
        if (RequestContext.get() == null) {
            return tempInfo;
        }
        Locale userLocale = RequestContext.get().getLang().getLocale();
        if (!Locale.SIMPLIFIED_CHINESE.equals(userLocale)) {
            return tempInfo;
        }
        // The resource id is the second '/' segment, so resPath "a/b/c" yields "b".
        String[] resPathSplit = resPath.split("/");
        String resourceId = resPathSplit[1];
        return ResManager.loadKDString(tempInfo, key, resourceId);
    }
}
