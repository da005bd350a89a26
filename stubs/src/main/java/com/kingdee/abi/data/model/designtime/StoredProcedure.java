// Stand-in for the framework's stored procedure of a data source: name and content, kept as element "StoredProcedure".
package com.kingdee.abi.data.model.designtime;

import com.kingdee.abi.common.xml.IXmlElement;
import com.kingdee.abi.common.xml.XmlUtil;

public class StoredProcedure {
    private String name;
    private String content;

    public IXmlElement toXml() {
        IXmlElement node = XmlUtil.createNode("StoredProcedure");
        node.setAttribute("name", name);
        node.setText(content);
        return node;
    }

    public void fromXml(IXmlElement node) {
        name = node.getAttribute("name");
        content = node.getText();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
