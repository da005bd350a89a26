// Stand-in for the platform's LicenseServiceHelper: there is no licence here, so every check refuses.
package kd.bos.servicehelper.license;

import kd.bos.license.api.LicenseCheckResult;

public class LicenseServiceHelper {
    public static LicenseCheckResult checkUserInGroup(long userId, Long groupId) {
        return new LicenseCheckResult(false);
    }

    public static int getTotalNumber(Long groupNumber) {
        return 0;
    }
}
