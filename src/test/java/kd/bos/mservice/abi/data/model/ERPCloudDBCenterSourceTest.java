/*
 * Round-trips ERPCloudDBCenterSource through XML. The change key folds whitespace in the SQL while
 * the stored content keeps it verbatim. The hash depends on the app number only. Empty SQL and
 * procedure lists read as empty lists but come back null after writing and re-reading. A source
 * whose SQL uses the current-user placeholder counts as user-related. A second test shows that
 * ERPCloudEntitySource writes nothing but its type.
 */
package kd.bos.mservice.abi.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.kingdee.abi.common.xml.XmlUtil;

import java.util.Collections;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;

import kd.bos.mservice.PluginTestBase;

public class ERPCloudDBCenterSourceTest extends PluginTestBase {

    /**
     * Builds a fresh source for each parse, so no state carries over between reads.
     */
    private static ERPCloudDBCenterSource read(String xml) throws Exception {
        ERPCloudDBCenterSource source = new ERPCloudDBCenterSource();
        source.fromXml(XmlUtil.parse(xml));
        return source;
    }

    @Test
    public void dbCenterSourceRoundTripsAndKeysBySql() throws Exception {
        ERPCloudDBCenterSource source = read("<Source appNumber=\"fi\"><UserSQLs><UserSQL name=\"q\" sqlType=\"T\">select  *\n from t"
                + "</UserSQL></UserSQLs><StoredProcedures><StoredProcedure name=\"p\">call p()</StoredProcedure></StoredProcedures></Source>");
        // Key shape is type:app|sqls:[sqlType:sql]: the two spaces and the newline in the SQL fold
        // to single spaces, and the stored procedure does not appear.
        assertEquals("ERPCloudDBCenter:fi|sqls:[T:select * from t]", source.getSourceChangeKey());
        // MD5 of the app number alone, so changing a SQL does not change the hash.
        assertEquals(DigestUtils.md5Hex("fi"), source.getSourceHashCode());
        assertFalse(source.checkUserRelated());

        // The first toXml gives an XML node and the second turns it into text, which is read back
        // into a new source.
        ERPCloudDBCenterSource back = read(source.toXml().toXml());
        assertEquals("fi", back.getAppNumber());
        assertEquals("T", back.getUserSql("q").getSqlType());
        // Unlike the change key, the content keeps its doubled space and newline.
        assertEquals("select  *\n from t", back.getUserSql("q").getContent());
        assertEquals("call p()", back.getStoredProcedure("p").getContent());

        ERPCloudDBCenterSource empty = read("<Source appNumber=\"fi\"><UserSQLs/><StoredProcedures/></Source>");
        // Empty list elements read as empty lists, not null.
        assertEquals(Collections.emptyList(), empty.getUserSqls());
        back = read(empty.toXml().toXml());
        // After writing and reading again both lists are null, so callers must handle null as well
        // as empty.
        assertNull(back.getUserSqls());
        assertNull(back.getStoredProcedures());

        // This source has no app number; the CURRENT_USER_ID placeholder in the SQL alone makes it
        // user-related.
        assertTrue(read("<Source><UserSQLs><UserSQL sqlType=\"T\">select * from t where u = ${CURRENT_USER_ID}</UserSQL>"
                + "</UserSQLs></Source>").checkUserRelated());
    }

    @Test
    public void entitySourceKeepsOnlyItsType() throws Exception {
        ERPCloudEntitySource source = new ERPCloudEntitySource();
        source.setEntityTitle("应收单");
        // Title and cloud app are set, but neither appears in the XML written below.
        source.setCloudApp("fi_cloud");
        assertEquals("ERPCloudEntity", source.getBizMetaType());
        // Reported as user-related even though it carries no SQL.
        assertTrue(source.checkUserRelated());
        assertEquals("<Source bizMetaType=\"ERPCloudEntity\"></Source>", source.toXml().toXml());
    }
}
