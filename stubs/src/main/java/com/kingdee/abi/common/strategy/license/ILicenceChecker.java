// Stand-in for the framework's licence checker strategy.
package com.kingdee.abi.common.strategy.license;

import com.kingdee.abi.common.strategy.ICustomStrategy;

public interface ILicenceChecker extends ICustomStrategy {
    LicenseCheckResult checkAppLicense(String page, String userId);
}
