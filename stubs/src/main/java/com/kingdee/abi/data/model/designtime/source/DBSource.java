// Stand-in for the framework's database source: its user SQL type (element "UserSQL") and the check whether
// some SQL uses a system variable ${CURRENT_USER_ID}, ${CURRENT_USER_NAME} or ${CURRENT_USER_NUMBER}.
package com.kingdee.abi.data.model.designtime.source;

import com.kingdee.abi.common.xml.IXmlElement;
import com.kingdee.abi.common.xml.XmlUtil;

import java.util.List;

public class DBSource {
    private static final String[] SYSTEM_VARS = { "CURRENT_USER_ID", "CURRENT_USER_NAME", "CURRENT_USER_NUMBER" };

    public static boolean isSystemVarUsedInSql(List<UserSQL> sqls) {
        if (sqls == null) {
            return false;
        }
        for (UserSQL sql : sqls) {
            for (String var : SYSTEM_VARS) {
                if (sql.getContent() != null && sql.getContent().contains("${" + var + "}")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static class UserSQL {
        private String name;
        private String sqlType;
        private String content;

        public IXmlElement toXml() {
            IXmlElement node = XmlUtil.createNode("UserSQL");
            node.setAttribute("name", name);
            node.setAttribute("sqlType", sqlType);
            node.setText(content);
            return node;
        }

        public void fromXml(IXmlElement node) {
            name = node.getAttribute("name");
            sqlType = node.getAttribute("sqlType");
            content = node.getText();
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSqlType() {
            return sqlType;
        }

        public void setSqlType(String sqlType) {
            this.sqlType = sqlType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
