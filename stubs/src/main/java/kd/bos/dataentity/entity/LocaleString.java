// Stand-in for the platform's locale string: a zh_CN and an en_US value; getLocaleValue() answers for the
// current request's language (zh_CN without a context or language; no value is held for zh_TW).
package kd.bos.dataentity.entity;

import kd.bos.context.RequestContext;
import kd.bos.lang.Lang;

public class LocaleString implements ILocaleString {
    private final String zhCN;
    private final String enUS;

    public LocaleString(String zhCN, String enUS) {
        this.zhCN = zhCN;
        this.enUS = enUS;
    }

    @Override
    public String getLocaleValue() {
        RequestContext context = RequestContext.get();
        Lang lang = context == null || context.getLang() == null ? Lang.zh_CN : context.getLang();
        return lang == Lang.zh_CN ? zhCN : lang == Lang.en_US ? enUS : null;
    }

    @Override
    public String getLocaleValue_zh_CN() {
        return zhCN;
    }
}
