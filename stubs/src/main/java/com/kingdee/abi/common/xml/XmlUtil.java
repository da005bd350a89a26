// Stand-in for the framework's XmlUtil: makes elements, and parses XML text (JDK DOM) into them.
package com.kingdee.abi.common.xml;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XmlUtil {
    public static IXmlElement createNode(String name) {
        return new XmlElement(name);
    }

    public static IXmlElement parse(String xmlText) {
        try {
            return copy(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xmlText))).getDocumentElement());
        } catch (Exception e) {
            throw new IllegalArgumentException("not parsable XML: " + e.getMessage(), e);
        }
    }

    private static IXmlElement copy(Element element) {
        IXmlElement node = createNode(element.getTagName());
        for (int i = 0; i < element.getAttributes().getLength(); i++) {
            Node a = element.getAttributes().item(i);
            node.setAttribute(a.getNodeName(), a.getNodeValue());
        }
        StringBuilder text = new StringBuilder();
        NodeList list = element.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node n = list.item(i);
            if (n instanceof Element) {
                node.addChild(copy((Element) n));
            } else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(n.getNodeValue());
            }
        }
        if (text.length() > 0) {
            node.setText(text.toString());
        }
        return node;
    }
}
