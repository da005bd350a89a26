// Stand-in for the framework's business data source base: writes a "Source" element with its bizMetaType
// and lets the subclass write and read its details.
package com.kingdee.abi.data.model.designtime.source;

import com.kingdee.abi.common.xml.IXmlElement;
import com.kingdee.abi.common.xml.XmlUtil;
import com.kingdee.abi.data.exception.ModelParseException;
import com.kingdee.abi.data.model.designtime.DBConnectionType;

public abstract class AbstractBizMetaSource {
    private String bizMetaType;

    protected void setBizMetaType(String bizMetaType) {
        this.bizMetaType = bizMetaType;
    }

    public String getBizMetaType() {
        return bizMetaType;
    }

    public IXmlElement toXml() {
        IXmlElement node = XmlUtil.createNode("Source");
        node.setAttribute("bizMetaType", bizMetaType);
        detailToXml(node);
        return node;
    }

    public void fromXml(IXmlElement node) throws ModelParseException {
        detailFromXml(node);
    }

    protected abstract void detailToXml(IXmlElement node);

    protected abstract void detailFromXml(IXmlElement node) throws ModelParseException;

    public abstract boolean checkUserRelated();

    public String getSourceHashCode() {
        return null;
    }

    public String getSourceChangeKey() {
        return null;
    }

    public DBConnectionType getDBConnectionType() {
        return null;
    }
}
