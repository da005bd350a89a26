/*
 * Plugs the ABI license strategy into QingLicenseHelper: each page and user check is passed on
 * unchanged, and the checker identifies itself by the interface's class name.
 */
package kd.bos.mservice.abi.common.security;

import com.kingdee.abi.common.strategy.license.ILicenceChecker;
import com.kingdee.abi.common.strategy.license.LicenseCheckResult;

public class COSMICLicenseChecker implements ILicenceChecker {
    @Override
    public LicenseCheckResult checkAppLicense(String page, String userId) {
        return QingLicenseHelper.checkABILicense(page, userId);
    }

    @Override
    public String getId() {
        return ILicenceChecker.class.getName();
    }
}
