// Stand-in for the framework's MultiLangEnumBridge: a text key with its default text, translated through Messages.
package com.kingdee.abi.common.i18n.model;

import com.kingdee.abi.common.i18n.Messages;

public class MultiLangEnumBridge {
    private final String key;
    private final String defaultText;
    private final Messages.ProjectName project;

    public MultiLangEnumBridge(String key, String defaultText, Messages.ProjectName project) {
        this.key = key;
        this.defaultText = defaultText;
        this.project = project;
    }

    public String getMLS() {
        return Messages.getMLS(key, defaultText, project);
    }
}
