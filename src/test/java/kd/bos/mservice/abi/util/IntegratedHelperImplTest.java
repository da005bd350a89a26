/*
 * Exercises the registered IIntegratedHelperStrategy, which is an IntegratedHelperImpl, against
 * the seed data. It covers user, job and role lookups, including how unknown and non-numeric ids
 * are handled. It covers cloud, app, form and menu names and paths with their deleted
 * placeholders. It checks permission results driven by perm_grant rows inserted in the test, and
 * date formatting and time-zone conversion for the bound user. Last, it checks the order in which
 * the source platform is resolved: a per-session handoff first, then a system property, then the
 * default.
 */
package kd.bos.mservice.abi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.strategy.CustomStrategyRegistrar;
import com.kingdee.abi.common.strategy.integrated.IIntegratedHelperStrategy;
import com.kingdee.abi.util.SystemPropertyUtil;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import example.Main;
import kd.bos.cache.CacheFactory;
import kd.bos.cache.DistributeSessionlessCache;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.lang.Lang;
import kd.bos.mservice.PluginTestBase;

public class IntegratedHelperImplTest extends PluginTestBase {
    /**
     * Placeholders returned instead of a name: DELETED for a missing cloud and NOT_FOUND for a
     * missing user.
     */
    private static final String DELETED = "CLOUD_HAS_BEEN_DELETED", NOT_FOUND = "该账号不存在或已被删除";

    private static IIntegratedHelperStrategy helper() {
        // Fetched from the registrar on each call; the casts below show the registered object is
        // an IntegratedHelperImpl.
        return CustomStrategyRegistrar.getStrategy(IIntegratedHelperStrategy.class);
    }

    private static UserContext user(String id) {
        // Only the user id is set; nothing else in the context is filled.
        UserContext u = new UserContext();
        u.setUserId(id);
        return u;
    }

    @Test
    public void usersAndRolesAreResolved() {
        IIntegratedHelperStrategy h = helper();
        // Every requested id gets an entry, including the preset user 1 and the missing user 999.
        Map<String, Map<String, Object>> names = h.getUserAndName(new ArrayList<>(Arrays.asList(1L, 100L, 999L)));
        assertEquals(3, names.size());
        assertEquals("系统预置", names.get("1").get("name"));
        assertEquals("张三", names.get("100").get("name"));
        assertEquals("zhangsan", names.get("100").get("username"));
        assertEquals(NOT_FOUND, names.get("999").get("name"));
        // A missing user gets NOT_FOUND as name and its own id as username.
        assertEquals("999", names.get("999").get("username"));
        assertEquals("系统预置", h.getUserName("1"));
        assertEquals("Li Si", h.getUserName("101"));
        assertEquals(NOT_FOUND, h.getUserName("999"));
        // A non-numeric id gives null, unlike the NOT_FOUND text for an id that is numeric but
        // missing.
        assertNull(h.getUserName("x"));
        // Unknown ids are skipped and input order is kept: 100, 999, 101 gives two names.
        assertEquals(Arrays.asList("张三", "Li Si"), h.getUserNames(Arrays.asList("100", "999", "101")));
        // A single non-numeric id empties the whole result, not just its own slot.
        assertEquals(Collections.emptyList(), h.getUserNames(Arrays.asList("100", "x")));
        Map<String, String> byIds = h.getUserNamesByUserIds(Arrays.asList("100", "999"));
        assertEquals("张三", byIds.get("100"));
        assertEquals(NOT_FOUND, byIds.get("999"));
        // Looked up by username, not by display name.
        assertEquals("101", h.getUserIdByName("lisi"));
        assertNull(h.getUserIdByName("nobody"));
        try {
            // An empty name throws, while an unknown one gives null.
            h.getUserIdByName("");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertEquals("E100", h.getJobId("100"));
        assertNull(h.getJobId("102"));
        // Users without a job and unknown users are skipped, keeping input order.
        assertEquals(Arrays.asList("E100", "E101"), h.getJobIds(Arrays.asList("100", "102", "999", "101")));
        assertEquals(Arrays.asList("100"), h.getValidUserIds(Arrays.asList("100", "102", "999")));
        // As with names, a non-numeric id empties the whole list.
        assertEquals(Collections.emptyList(), h.getValidUserIds(Arrays.asList("100", "x")));
        IntegratedHelperImpl impl = (IntegratedHelperImpl) h;
        assertTrue(impl.isNormalUser("100"));
        // User 102 exists but, like in getValidUserIds above, does not count.
        assertFalse(impl.isNormalUser("102"));
        assertFalse(impl.isNormalUser("x"));
        assertEquals("分析员", h.getRoleName("2001"));
        assertEquals("analyst", h.getRoleNum("2001"));
        // An unknown role gives null for its name.
        assertNull(h.getRoleName("9"));
        assertEquals(new HashSet<>(Arrays.asList("2001", "2002")), h.getUserRoleIds("100"));
        // The no-argument form answers for the user bound to the request, here user 100.
        assertEquals(h.getUserRoleIds("100"), h.getUserRoleIds());
        assertEquals(Arrays.asList("100", "101"), h.getUserIdsByRoleId("2001"));
        // Only 2001 survives, even though 2002 is also among user 100's roles.
        assertEquals(Arrays.asList("2001"), h.getValidRoleIds(Arrays.asList("2002", "9", "2001")));
        // Both values are "1", the same as the constants in QingUserStrategyImpl.
        assertEquals("1", h.getQingAdminRoleID());
        assertEquals("1", h.getPresetUserId());
    }

    @Test
    public void namesAndPathsOfCloudsAppsAndForms() {
        IIntegratedHelperStrategy h = helper();
        assertEquals("财务云", IntegratedHelperImpl.getCloudNameById("c1"));
        // A missing cloud gives the literal DELETED text rather than null.
        assertEquals(DELETED, IntegratedHelperImpl.getCloudNameById("c9"));
        assertEquals("财务应用", IntegratedHelperImpl.getAppNameById("a1"));
        assertEquals("APP_HAS_BEEN_DELETED", IntegratedHelperImpl.getAppNameById("a9"));
        // A full path is the cloud name and the app name joined by "/".
        assertEquals("财务云/财务应用", h.queryEntityFullPath("ar_bill"));
        // For lost_form the app resolves but its cloud does not, so only the cloud part becomes
        // DELETED.
        assertEquals(DELETED + "/失联应用", IntegratedHelperImpl.getEntityFullPath("lost_form"));
        // For plain_form neither resolves, so both parts become placeholders.
        assertEquals(DELETED + "/APP_HAS_BEEN_DELETED", IntegratedHelperImpl.getEntityFullPath("plain_form"));
        Map<String, String> paths = h.queryEntityFullPath(Arrays.asList("hr_person", "no_form"));
        assertEquals("人力云/人力应用", paths.get("hr_person"));
        // Unknown forms stay in the batch result as keys mapped to null.
        assertTrue(paths.containsKey("no_form") && paths.get("no_form") == null);
        assertEquals("应收单", h.queryFormDisplayName("ar_bill"));
        // A missing form's display name falls back to its number.
        assertEquals("no_form", h.queryFormDisplayName("no_form"));
        assertTrue(h.queryFormExist("ar_bill"));
        assertFalse(h.queryFormExist("no_form"));
        assertEquals("a1", h.getAppIdByFormId("ar_bill"));
        assertNull(h.getAppIdByFormId("no_form"));
        // Key name and type differ per form: fid and String for lost_form, id and Long for
        // ar_bill, null for plain_form.
        assertEquals("fid", IntegratedHelperImpl.getEntityPrimaryKeyName("lost_form"));
        assertEquals("String", IntegratedHelperImpl.getEntityPrimaryDataType("lost_form"));
        assertEquals("id", IntegratedHelperImpl.getEntityPrimaryKeyName("ar_bill"));
        assertEquals("Long", IntegratedHelperImpl.getEntityPrimaryDataType("ar_bill"));
        assertNull(IntegratedHelperImpl.getEntityPrimaryKeyName("plain_form"));
        assertTrue(IntegratedHelperImpl.checkEntityHasListView("ar_bill"));
        assertFalse(IntegratedHelperImpl.checkEntityHasListView("hr_person"));
        // Only ar_bill of the three forms reports a list view.
        assertFalse(IntegratedHelperImpl.checkEntityHasListView("bd_material"));
        // Same path shape as for forms, but looked up by app number.
        assertEquals("人力云/人力应用", IntegratedHelperImpl.getAppFullPath("hr_app"));
        IntegratedHelperImpl impl = (IntegratedHelperImpl) h;
        assertEquals("应收菜单", impl.queryAppMenuName("a1", "m1"));
        // A missing menu gives its own placeholder text.
        assertEquals("APP_MENU_HAS_BEEN_DELETED", impl.queryAppMenuName("a1", "m9"));
        context.setLang(Lang.zh_TW);
        // With the request language switched to zh_TW, the same cloud name still comes back.
        assertEquals("财务云", IntegratedHelperImpl.getCloudNameById("c1"));
    }

    @Test
    public void permissionChecksFollowTheGrants() throws Exception {
        // Each string splits into app_id, entity_num and perm_item_id, and each becomes a grant
        // row for user 101.
        for (String grant : new String[] { "qing,qing_db_manage,47150e89000000ac", "qing,qing_imagelib,2JN0/YXOJ8+C",
                "abi,abi_imagelib,47150e89000000ac", "qing,qing_resource_statisstics,47150e89000000ac",
                "qing,qing_access_analysis,47150e89000000ac", "qing,qing_font_library,47150e89000000ac",
                "qing,qing_code_library,47150e89000000ac", "abi,abi_xiaok,47150e89000000ac",
                "abi,abi_workbench,47150e89000000ac", "abi,abi_dataportal,47150e89000000ac" }) {
            DB.execute(DBRoute.basedata, "INSERT INTO perm_grant (user_id, app_id, entity_num, perm_item_id) VALUES (101, ?, ?, ?)",
                    grant.split(","));
        }
        // User 100 gets a single code-library grant on a different permission item, and the checks
        // below show it does not satisfy checkCodeLibPermission.
        DB.execute(DBRoute.basedata, "INSERT INTO perm_grant (user_id, app_id, entity_num, perm_item_id)"
                + " VALUES (100, 'qing', 'qing_code_library', '55S2EZTVQTA4')", null);
        IntegratedHelperImpl h = (IntegratedHelperImpl) helper();
        // preset is user 1 and bad has a non-numeric id.
        UserContext u100 = user("100"), u101 = user("101"), preset = user("1"), bad = user("x");
        assertTrue(h.checkMapPermission(u100) && h.checkMapPermission(preset));
        // Map and publish checks pass for user 100 and the preset user but not for user 101.
        assertFalse(h.checkMapPermission(u101));
        assertTrue(h.checkPublishPermPermission(u100) && h.checkPublishPermPermission(preset));
        assertFalse(h.checkPublishPermPermission(u101));
        assertTrue(h.checkDataConnectionPermission(u100) && h.checkDataConnectionPermission(u101));
        // The data-connection check passes for users 100 and 101 but not for the preset user.
        assertFalse(h.checkDataConnectionPermission(preset));
        assertTrue(h.checkDataConnectionManagePermission(u101));
        assertFalse(h.checkDataConnectionManagePermission(u100));
        assertTrue(h.checkDBCenterPermission("101"));
        // The DB-center check takes a bare user id string instead of a UserContext.
        assertFalse(h.checkDBCenterPermission("100"));
        assertTrue(h.checkChartDevPermission(u100));
        assertFalse(h.checkChartDevPermission(u101));
        assertTrue(h.checkMacroPermission(u100) && h.checkImageLibraryPermission(u100));
        assertFalse(h.checkMacroPermission(u101) || h.checkImageLibraryPermission(u101));
        // A non-numeric id gives false rather than an exception.
        assertFalse(h.checkMacroPermission(bad) || h.checkImageLibraryPermission(bad));
        // These six checks are backed by user 101's inserted grants and fail for user 100.
        assertTrue(h.checkDBManagePermission(u101) && h.checkFontLibPermission(u101) && h.checkCodeLibPermission(u101)
                && h.checkXiaoKPermission(u101) && h.checkWorkbenchPermission(u101) && h.checkDataPortalPermission(u101));
        assertFalse(h.checkDBManagePermission(u100) || h.checkFontLibPermission(u100) || h.checkCodeLibPermission(u100)
                || h.checkXiaoKPermission(u100) || h.checkWorkbenchPermission(u100) || h.checkDataPortalPermission(u100));
        for (UserContext u : Arrays.asList(u101, u100, bad)) {
            // Only user 101 is expected to pass these four checks; user 100 and the non-numeric id
            // get false.
            boolean granted = u == u101;
            assertEquals(granted, h.checkImageLibraryPublicPermission(u));
            assertEquals(granted, h.checkImageLibPermission(u));
            assertEquals(granted, h.checkResourceStatisticsPermission(u));
            assertEquals(granted, h.checkAccessAnalysisPermission(u));
        }
    }

    @Test
    public void datesAreFormattedAndConvertedForTheUser() throws Exception {
        IntegratedHelperImpl h = (IntegratedHelperImpl) helper();
        // Calendar months count from 0, so month 2 prints as 03 below.
        Date d = new GregorianCalendar(2024, 2, 5, 14, 5, 30).getTime();
        assertEquals("2024-03-05 14:05:30", h.formatDateTime(d));
        assertEquals("2024-03-05", h.formatDate(d));
        assertEquals("14:05:30", h.formatTime(d));
        // Each formatter gives an empty string for null, so the concatenation is empty.
        assertEquals("", h.formatDateTime(null) + h.formatDate(null) + h.formatTime(null));
        Date utc = Date.from(Instant.parse("2024-01-15T10:20:00Z"));
        // For user 100 the conversion returns the instant unchanged.
        assertEquals(utc, h.convertToTimeZoneDate("-8", utc));
        // Rebinds the request to user 101 for the rest of this test.
        Main.bind(101);
        // For user 101 with zone "-8" the result is 13 hours later: 10:20Z becomes 23:20Z.
        assertEquals(Date.from(Instant.parse("2024-01-15T23:20:00Z")), h.convertToTimeZoneDate("-8", utc));
        // With zone "5" the same user gets the instant back unchanged.
        assertEquals(utc, h.convertToTimeZoneDate("5", utc));
    }

    @Test
    public void sourcePlatformComesFromSessionThenHandoffThenDefault() {
        IIntegratedHelperStrategy h = helper();
        // The same "abi" sessionless cache that SessionFactoryStrategyImpl hands out as the global
        // session.
        DistributeSessionlessCache cache = CacheFactory.getCommonCacheFactory().getDistributeSessionlessCache("abi");
        String handoff = "abi_source_platform_handoff", phone = "13800000001", email = "zhangsan@example.com";
        // With no property set and no handoff, the default is "abi".
        assertEquals("abi", h.getSourcePlatform());
        SystemPropertyUtil.setString("ABI_SOURCE_PLATFORM", "configured");
        try {
            // The system property replaces the default.
            assertEquals("configured", h.getSourcePlatform());
            cache.put(handoff, phone, "by_phone", 1, TimeUnit.HOURS);
            // Handoff entries are stored under the handoff cache type, keyed by phone and by
            // email, each kept for one hour.
            cache.put(handoff, email, "by_email", 1, TimeUnit.HOURS);
            context.setGlobalSessionId("j7-a");
            assertEquals("by_phone", h.getSourcePlatform());
            // A second call in the same session returns the same handoff value.
            assertEquals("by_phone", h.getSourcePlatform());
            context.setGlobalSessionId("j7-b");
            // Session j7-b leads to the email-keyed entry, while j7-a led to the phone-keyed one.
            assertEquals("by_email", h.getSourcePlatform());
            context.setGlobalSessionId("j7-c");
            // j7-c finds no handoff, so the configured property is used.
            assertEquals("configured", h.getSourcePlatform());
        } finally {
            // Cleanup removes the property, both handoff entries and the per-session entries for
            // the two sessions that found a handoff, so none of them reach later tests.
            SystemPropertyUtil.setString("ABI_SOURCE_PLATFORM", "");
            cache.remove(handoff, phone);
            cache.remove(handoff, email);
            cache.remove("abi_source_platform_session", "j7-a");
            cache.remove("abi_source_platform_session", "j7-b");
        }
    }
}
