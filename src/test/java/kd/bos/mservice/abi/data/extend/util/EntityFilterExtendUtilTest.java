/*
 * Drives EntityFilterExtendUtil for user 100 in app a1 through four questions: usable entities,
 * unreadable fields, list filters and view permission. The first test gets the platform's answers
 * while TestEntityPlugin reports ORIGINAL. The second switches that plugin to REPLACE and checks
 * that its empty or null answers come back in place of the platform's.
 */
package kd.bos.mservice.abi.data.extend.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.kingdee.abi.util.SystemPropertyUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import kd.bos.entity.MainEntityType;
import kd.bos.mservice.PluginTestBase;
import kd.bos.mservice.abi.data.util.CommonEntityHelper;
import kd.bos.mservice.abishared.common.context.IntegratedUserContext;
import kd.bos.orm.query.QFilter;

public class EntityFilterExtendUtilTest extends PluginTestBase {
    /**
     * When this property is "true" the usable list also holds bos_assistantdata_detail, which has
     * no appId.
     */
    private static final String SWITCH = "abi.usable.entity.need.noPermCtrlForm";

    /**
     * Compares as sets so that the order of entries in the returned JSON array does not matter.
     */
    private static Set<Object> json(String array) {
        return new HashSet<>(JSON.parseArray(array));
    }

    @Test
    public void defaultPluginsAnswerFromThePlatform() {
        String bill = "{\"entityNum\":\"ar_bill\",\"appId\":\"a1\"},{\"entityNum\":\"bd_material\",\"appId\":\"a1\"}";
        assertEquals(json("[" + bill + "]"), json(EntityFilterExtendUtil.getUsableEntitiesJsonStr(new IntegratedUserContext())));
        try {
            SystemPropertyUtil.setString(SWITCH, "true");
            assertEquals(json("[" + bill + ",{\"entityNum\":\"bos_assistantdata_detail\"}]"),
                    json(EntityFilterExtendUtil.getUsableEntitiesJsonStr(new IntegratedUserContext())));
        } finally {
            // Reset in finally so a failed assertion does not leave the extra entity switched on.
            SystemPropertyUtil.setString(SWITCH, "false");
        }
        // Field names user 100 may not read on ar_bill in app a1, taken from the seeded field
        // rules.
        assertEquals(new HashSet<>(Arrays.asList("amount", "cost", "profit")),
                EntityFilterExtendUtil.getCannotReadFields(100, "a1", "ar_bill"));

        MainEntityType type = CommonEntityHelper.getMainEntityType("ar_bill");
        List<QFilter> filters = EntityFilterExtendUtil.getQFilter(type, 100L, "a1", "ar_bill", true, null, null);
        // With org isolation on, the org filter comes first and the bill-status filter second.
        assertEquals(2, filters.size());
        assertEquals("org in", filters.get(0).getProperty() + " " + filters.get(0).getCP());
        // Compared as a set because only the members of the org list are fixed, not their order.
        assertEquals(new HashSet<>(Arrays.asList(10L, 11L)), new HashSet<>((List<?>) filters.get(0).getValue()));
        assertEquals("billstatus = C", filters.get(1).toString());
        // With isolation off only the status filter is left, so the org filter depends on that
        // flag alone.
        List<QFilter> notIsolated = EntityFilterExtendUtil.getQFilter(type, 100L, "a1", "ar_bill", false, null, null);
        assertEquals("[billstatus = C]", notIsolated.toString());
        // a grant without org holds in every org: no org filter
        assertEquals(Collections.emptyList(), EntityFilterExtendUtil.getQFilter(
                CommonEntityHelper.getMainEntityType("bd_material"), 100L, "a1", "bd_material", true, null, null));

        assertTrue(EntityFilterExtendUtil.hasEntityViewPerm(100L, "a1", "ar_bill"));
        // User 101 holds no view grant on ar_bill, so the same call answers false.
        assertFalse(EntityFilterExtendUtil.hasEntityViewPerm(101L, "a1", "ar_bill"));
    }

    @Test
    public void customPluginAnswerReplacesThePlatforms() {
        // Static flag read by every plugin call, so from here every EntityFilterExtendUtil call
        // below gets the plugin's answers.
        TestEntityPlugin.on = true;
        try {
            // The plugin returns an empty string for usable entities, and the caller hands back
            // "[]".
            assertEquals("[]", EntityFilterExtendUtil.getUsableEntitiesJsonStr(new IntegratedUserContext()));
            // The plugin's null field rules come back as an empty set and its null filters as an
            // empty list rather than null.
            assertEquals(Collections.emptySet(), EntityFilterExtendUtil.getCannotReadFields(100, "a1", "ar_bill"));
            assertEquals(Collections.emptyList(), EntityFilterExtendUtil.getQFilter(
                    CommonEntityHelper.getMainEntityType("ar_bill"), 100L, "a1", "ar_bill", true, null, null));
            assertFalse(EntityFilterExtendUtil.hasEntityViewPerm(100L, "a1", "ar_bill"));
        } finally {
            // Must be reset because the flag is static and would otherwise switch every later test
            // to REPLACE.
            TestEntityPlugin.on = false;
        }
    }
}
