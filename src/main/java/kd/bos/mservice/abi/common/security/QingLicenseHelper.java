/*
 * Decides whether a user may use an ABI entrance page, first by license group and then by an
 * encrypted temporary license. checkABILicense maps the page name to an ABIEntranceTypeEnum
 * constant and tests the user against its primary license group. If that fails and a fallback
 * group exists, it tests the fallback group. Every failing outcome passes through
 * getLicenseCheckResult, which asks checkAbiLicense for a tenant-level temporary license before
 * building a localized denial message. The temporary license is a tenant property that is
 * AES-decrypted, parsed from JSON into TempLicense, and checked against a date window and an
 * account list; when the source platform is lingee, every check passes.
 */
package kd.bos.mservice.abi.common.security;

import com.kingdee.abi.common.i18n.Messages;
import com.kingdee.abi.common.i18n.model.MultiLangEnumBridge;
import com.kingdee.abi.common.strategy.license.LicenseCheckResult;
import com.kingdee.abi.util.AesCryptTools;
import com.kingdee.abi.util.IntegratedHelper;
import com.kingdee.abi.util.JsonUtil;
import com.kingdee.abi.util.LogUtil;
import com.kingdee.abi.util.StringUtils;
import com.kingdee.abi.util.SystemPropertyUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.servicehelper.license.LicenseServiceHelper;

public class QingLicenseHelper {
    /**
     * Group number given to the license service when totalling storage; no other member here uses
     * it.
     */
    private static final Long QING_STORAGE_GROUP_NUMBER_L = 670L;

    /**
     * Date-only pattern for startTime and endTime, so each bound is midnight at the start of the
     * named day in the JVM default time zone.
     */
    private final static String TEMP_LICENSE_DATE_FORMAT = "yyyy-MM-dd";

    public static int getQingStorageSize() {
        return LicenseServiceHelper.getTotalNumber(QING_STORAGE_GROUP_NUMBER_L);
    }

    /**
     * 检查临时许可证
     * <p>
     * 检查 abi.license.temp.checker 配置值,支持的参数:startTime,endTime,accounts
     *
     */
    public static LicenseCheckResult checkAbiLicense() {
        // The temporary license is read from tenant properties; an absent or empty value means
        // there is none, which ends in a denial with an empty message.
        String checkValue = SystemPropertyUtil.getTenantProperty("abi.license.temp.checker");

        // 1. 如果配置了abi.license.temp.checker，进行解析判断
        if (StringUtils.isNotEmpty(checkValue)) {
            LicenseCheckResult tempResult = checkTempLicense(checkValue);
            // Only a granting result is passed on. A null result (unreadable or rule-less license)
            // and an explicit denial both collapse into the same denial below, so callers cannot
            // tell them apart.
            if (tempResult != null && tempResult.isHasLicense()) {
                return tempResult;
            }
            // 临时许可证检查失败，返回无权限
        }
        // 2. 未配置或配置验证失败,返回无权限
        return new LicenseCheckResult(false, "");
    }

    /**
     * Returns null when the license cannot be decrypted or parsed or carries no rules. Returns a
     * denial with message code 3010002 when a rule fails, and a grant with a null message when
     * every present rule passes.
     */
    private static LicenseCheckResult checkTempLicense(String tempLicenseStr) {
        try {
            // Decrypts with the clusterName system property as the key; any exception here or in
            // the JSON parse is caught below and yields null.
            String tempLicenseDecryptStr = AesCryptTools.decrypt(tempLicenseStr, SystemPropertyUtil.getString("clusterName"));

            TempLicense tempLicense = JsonUtil.decodeFromString(tempLicenseDecryptStr, TempLicense.class);
            if (tempLicense == null) {
                return null;
            }

            // 检查是否包含有效的时间或账号参数
            boolean hasTimeParams = StringUtils.isNotEmpty(tempLicense.startTime) || StringUtils.isNotEmpty(tempLicense.endTime);
            // An empty accounts list counts the same as a missing one: no account restriction.
            boolean hasAccountsParam = tempLicense.accounts != null && !tempLicense.accounts.isEmpty();

            // 如果既没有时间参数也没有账号参数，返回null(回退到正式校验)
            if (!hasTimeParams && !hasAccountsParam) {
                // A license with neither rule grants nothing; returning null leaves
                // checkAbiLicense to deny.
                return null;
            }


            // 如果规则有效时间，验证时间是否过期
            if (hasTimeParams) {
                // Either bound may be missing; for example, setting only startTime means the
                // license never expires.
                if (!isWithinValidPeriod(tempLicense.startTime, tempLicense.endTime)) {
                    return new LicenseCheckResult(false, String.valueOf(3010002));
                }
            }

            if (hasAccountsParam) {
                RequestContext rc = RequestContext.get();
                // Without a request context there is no account to match, so an account-restricted
                // license is denied rather than granted.
                String accountId = rc == null ? null : rc.getAccountId();
                if (accountId == null) {
                    return new LicenseCheckResult(false, String.valueOf(3010002));
                }
                // Exact string match of the current account id against the list.
                if (!tempLicense.accounts.contains(accountId)) {
                    return new LicenseCheckResult(false, String.valueOf(3010002));
                }
            }

            // Reached only when every present rule passed, so a license with both rules needs both
            // to pass.
            return new LicenseCheckResult(true, null);

        } catch (Exception e) {
            // Catching Exception turns every decrypt, JSON or context failure into null, which the
            // caller treats as no temporary license.
            LogUtil.warn("临时许可解析失败，回退到正式许可校验: " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns true when the current time lies between the two bounds, inclusive; a missing bound
     * is open. An unparseable bound returns false, so a malformed date denies access.
     */
    private static boolean isWithinValidPeriod(String startTime, String endTime) {
        long currentTime = System.currentTimeMillis();

        try {
            // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
            SimpleDateFormat sdf = new SimpleDateFormat(TEMP_LICENSE_DATE_FORMAT);

            // 验证开始时间
            if (StringUtils.isNotEmpty(startTime)) {
                Date start = sdf.parse(startTime);
                if (currentTime < start.getTime()) {
                    return false;
                }
            }

            // 验证结束时间
            if (StringUtils.isNotEmpty(endTime)) {
                Date end = sdf.parse(endTime);
                // endTime parses to the first instant of that day, so validity ends as soon as the
                // end day begins.
                if (currentTime > end.getTime()) {
                    return false;
                }
            }

            return true;

        } catch (ParseException e) {
            LogUtil.warn("临时许可时间解析失败: start=" + startTime + ", end=" + endTime);
            return false;
        }
    }

    /**
     * 临时许可证数据结构
     * 包含两个校验维度

     * （1）有效时间：startTime 和 endTime 字段, 默认为空

     * （2）账号id：accounts 字段 为[]的时候表示不限制, 默认为空

     * 校验逻辑：
     * - 没有校验参数：回退到专有云正式许可校验
     * - 解析失败：回退到专有云正式许可校验
     * - 时间校验失败：返回失败(不回退)
     * - 账号校验失败：返回失败(不回退)
     * - 所有校验通过：返回成功

     **/
    private static class TempLicense {
        private String startTime;             // 许可证生效日期（格式：yyyy-MM-dd）
        private String endTime;               // 许可证失效日期（格式：yyyy-MM-dd）
        private List<String> accounts;  // 账号id列表,为null或[]时表示不限制

    }

    /**
     * @Description abi许可证类型
     **/
    public enum AbiLicenseType {
        /**
         * 全功能用户
         */
        ABI_ULTIMATE(2519752870757188608L, new MultiLangEnumBridge("licenseAbiUltimate","ABI-全功能用户", Messages.ProjectName.MSERVICE_ABI_SHARED)),
        /**
         * AI用户
         */
        ABI_AI(2519753180573647872L,  new MultiLangEnumBridge("licenseAbiAi", "ABI-AI用户", Messages.ProjectName.MSERVICE_ABI_SHARED)),
        /**
         * 查看用户
         */
        ABI_VIEW(2519753456047145984L, new MultiLangEnumBridge("licenseAbiView", "ABI-查看用户", Messages.ProjectName.MSERVICE_ABI_SHARED));

        /**
         * Id of the license group that checkUserInGroupID tests the user against.
         */
        private final Long groupID;

        /**
         * Localized group name placed into the denial message built by getLicenseCheckResult.
         */
        private final MultiLangEnumBridge name;

        AbiLicenseType(Long groupID, MultiLangEnumBridge name) {
            this.groupID = groupID;
            this.name = name;
        }

        public Long getGroupID() {
            return groupID;
        }

        public MultiLangEnumBridge getName() {
            return name;
        }

    }

    /**
     * @Description ABI入口不同功能校验许可证
     * 用来添加新功能许可证校验
     **/
    public enum ABIEntranceTypeEnum {
        /**
         * 小k
         */
        XIAOK(AbiLicenseType.ABI_ULTIMATE, AbiLicenseType.ABI_AI),
        /**
         * 工作台
         */
        WORKBENCH(AbiLicenseType.ABI_ULTIMATE, null),
        /**
         * 主题编辑
         */
        THEME_EDIT(AbiLicenseType.ABI_ULTIMATE, null),
        /**
         * 图表设计器
         */
        CHART_DESIGNER(AbiLicenseType.ABI_ULTIMATE, null),
        /**
         * 仪表盘设计器
         */
        DASHBOARD_DESIGNER(AbiLicenseType.ABI_ULTIMATE, null),
        /**
         * 数据门户
         */
        DATA_PORTAL(AbiLicenseType.ABI_ULTIMATE, AbiLicenseType.ABI_VIEW),
        /**
         * 发布菜单
         */
        PUBLISH_MENU(AbiLicenseType.ABI_ULTIMATE, AbiLicenseType.ABI_VIEW),
        /**
         * 个人图库
         */
        PERSONAL_IMAGE_LIBRARY(AbiLicenseType.ABI_ULTIMATE, null),

        /**
         * 数据连接
         */
        DATA_CONNECTION(AbiLicenseType.ABI_ULTIMATE, null),


        /**
         * 轻应用
         */
        MOBILE_LIGHT_APP(AbiLicenseType.ABI_ULTIMATE, AbiLicenseType.ABI_VIEW),


        /**
         * 定时推送
         */
        TIME_PUSH(AbiLicenseType.ABI_ULTIMATE, AbiLicenseType.ABI_VIEW),
        /**
         * Constant names must equal the page strings given to checkABILicense, because it looks
         * them up with valueOf.
         */
        ;

        /**
         * 主要使用的许可证
         */
        private final AbiLicenseType primary;

        /**
         * 备用的许可证
         */
        private final AbiLicenseType fallback;

        /**
         * fallback may be null, meaning the primary group alone decides access.
         */
        ABIEntranceTypeEnum(AbiLicenseType primary, AbiLicenseType fallback) {
            this.primary = primary;
            this.fallback = fallback;
        }

        public AbiLicenseType getPrimary() {
            return primary;
        }

        public AbiLicenseType getFallback() {
            return fallback;
        }
    }

    /**
     * page must be an exact constant name of ABIEntranceTypeEnum, because valueOf throws
     * IllegalArgumentException otherwise, and userId must parse as a long. Example: for
     * DATA_PORTAL, a user lacking ABI_ULTIMATE but holding ABI_VIEW gets a grant with an empty
     * message. For XIAOK, a user holding neither ABI_ULTIMATE nor ABI_AI gets a denial naming the
     * ABI_AI group, unless a temporary license grants access.
     */
    public static LicenseCheckResult checkABILicense(String page, String userId) {
        // 轻易走lingee时，不校验新功能
        if (isLingeePlatform()) {
            // The grant happens before the page lookup, so on that platform even an unknown page
            // name passes.
            return new LicenseCheckResult(true, "");
        }

        ABIEntranceTypeEnum abiLicenseType = ABIEntranceTypeEnum.valueOf(page);
        AbiLicenseType primary = abiLicenseType.getPrimary();
        AbiLicenseType fallback = abiLicenseType.getFallback();
        // 主要许可证校验通过，直接返回
        if (checkUserInGroupID(primary.getGroupID(), userId)) {
            return getLicenseCheckResult(true, primary);
        }
        // 没有配置任何备用许可证，直接返回无权限
        if (fallback == null) {
            // The denial message names the primary group, since it is the only one configured.
            return getLicenseCheckResult(false, primary);
        }
        // 备用许可证校验通过返回true，否则返回false
        return getLicenseCheckResult(checkUserInGroupID(fallback.getGroupID(), userId), fallback);
    }

    public static LicenseCheckResult checkABILicense(String page) {
        // Relies on RequestContext.get() returning a context; the user id is turned into a string
        // here and parsed back to a long in checkUserInGroupID.
        return checkABILicense(page, String.valueOf(RequestContext.get().getCurrUserId()));
    }

    private static boolean isLingeePlatform() {
        return "lingee".equals(IntegratedHelper.getSourcePlatform());
    }

    private static boolean checkUserInGroupID(Long groupID, String userId) {
        // userId must be a decimal long; Long.parseLong throws NumberFormatException otherwise,
        // and it is not caught here.
        kd.bos.license.api.LicenseCheckResult licenseCheckResult = LicenseServiceHelper.checkUserInGroup(Long.parseLong(userId), groupID);
        // A null result from the license service counts as no license.
        return licenseCheckResult != null && licenseCheckResult.getHasLicense();
    }

    /**
     * Turns a group check into the result returned to callers. A grant gets an empty message; a
     * failure first tries the temporary license, which can override any group denial.
     */
    private static LicenseCheckResult getLicenseCheckResult(boolean hasLicense, AbiLicenseType abiLicenseType) {
        String message = "";
        if (!hasLicense) {
            // 无许可证时，支持临时许可证校验方式检验
            LicenseCheckResult licenseCheckResult = checkAbiLicense();
            if (licenseCheckResult.isHasLicense()) {
                // The temporary grant is returned as is, with its null message rather than an
                // empty one.
                return licenseCheckResult;
            }
            // The localized message fills its %s placeholder with the name of the group that was
            // checked last.
            message = String.format(Messages.getMLS("noAbiLicenseTip","当前用户没有被分配【%s】分组的使用许可，请与系统管理员联系。", Messages.ProjectName.MSERVICE_ABI_SHARED),
                    abiLicenseType.getName().getMLS());
        }
        return new LicenseCheckResult(hasLicense, message);
    }

}
