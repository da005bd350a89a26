/*
 * Checks AppUtil on seeded apps. A known app number gives its name and an unknown one gives an
 * empty string. checkAppPerm passes for fi_app and throws a distinct AbstractException subclass
 * for each refused case: a missing app, fi_dir, an app whose cloud is disabled and a disabled app.
 */
package kd.bos.mservice.abi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.kingdee.abi.common.exception.AbstractException;

import org.junit.Test;

import kd.bos.mservice.PluginTestBase;

public class AppUtilTest extends PluginTestBase {

    @Test
    public void appsAreNamedAndCheckedForUse() throws Exception {
        assertEquals("财务应用", AppUtil.loadAppNameByAppNumber("fi_app"));
        assertEquals("", AppUtil.loadAppNameByAppNumber("no_app"));
        AppUtil.checkAppPerm("fi_app");
        String[][] refused = { { "no_app", "AppNotExistException" }, { "fi_dir", "AppNotExistException" },
                { "hr_app", "AppCloudDisabledException" }, { "old_app", "AppDisabledException" } };
        for (String[] c : refused) {
            try {
                AppUtil.checkAppPerm(c[0]);
                fail(c[0]);
            } catch (AbstractException e) {
                // The case's app number is the assertion message, so a failure shows which case
                // got the wrong exception.
                assertEquals(c[0], c[1], e.getClass().getSimpleName());
            }
        }
    }
}
