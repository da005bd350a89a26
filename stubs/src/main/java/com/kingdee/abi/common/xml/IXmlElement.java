// Stand-in for the framework's XML element: name, attributes, text and child elements; toXml writes it as XML text.
package com.kingdee.abi.common.xml;

import java.util.List;

public interface IXmlElement {
    String getName();

    void setAttribute(String name, String value);

    String getAttribute(String name);

    void addChild(IXmlElement child);

    IXmlElement getChild(String name);

    List<IXmlElement> getChildren();

    String getText();

    void setText(String text);

    String toXml();
}
