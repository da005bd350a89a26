/*
 * Checks the registered ILicenceChecker for user 100. Each known page is refused with a message
 * naming a licence group specific to that page, and an unknown page name throws
 * IllegalArgumentException. A temp-checker property holding a value that is not a licence leaves
 * the WORKBENCH refusal unchanged.
 */
package kd.bos.mservice.abi.common.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.kingdee.abi.common.strategy.CustomStrategyRegistrar;
import com.kingdee.abi.common.strategy.license.ILicenceChecker;
import com.kingdee.abi.common.strategy.license.LicenseCheckResult;
import com.kingdee.abi.util.SystemPropertyUtil;

import org.junit.Test;

import kd.bos.mservice.PluginTestBase;

public class QingLicenseHelperTest extends PluginTestBase {

    private static String refusal(String page) {
        // Asserting no licence here fails the test as soon as any page is granted, so callers only
        // ever get refusal messages back.
        LicenseCheckResult r = CustomStrategyRegistrar.getStrategy(ILicenceChecker.class).checkAppLicense(page, "100");
        assertFalse(r.isHasLicense());
        return r.getMessage();
    }

    private static String tip(String group) {
        // Expected refusal text with the group name spliced in; the checker's message must match
        // it character for character.
        return "当前用户没有被分配【" + group + "】分组的使用许可，请与系统管理员联系。";
    }

    @Test
    public void licenceIsRefusedNamingTheLastGroupChecked() {
        assertEquals(tip("ABI-全功能用户"), refusal("WORKBENCH"));
        assertEquals(tip("ABI-查看用户"), refusal("DATA_PORTAL"));
        assertEquals(tip("ABI-AI用户"), refusal("XIAOK"));
        try {
            refusal("NO_SUCH_PAGE");
            // Reached only if the unknown page returns without throwing.
            fail();
        } catch (IllegalArgumentException expected) {
        }
        SystemPropertyUtil.setString("abi.license.temp.checker", "not-an-encrypted-licence");
        try {
            assertEquals(tip("ABI-全功能用户"), refusal("WORKBENCH"));
        } finally {
            // Reset in finally so the value does not outlive this test, even when the assertion
            // above fails.
            SystemPropertyUtil.setString("abi.license.temp.checker", "");
        }
        // With the seeded data the reported storage size is 0.
        assertEquals(0, QingLicenseHelper.getQingStorageSize());
    }
}
