// Stand-in for the platform's LicenseCheckResult: whether a licence check passed.
package kd.bos.license.api;

public class LicenseCheckResult {
    private final boolean hasLicense;

    public LicenseCheckResult(boolean hasLicense) {
        this.hasLicense = hasLicense;
    }

    public boolean getHasLicense() {
        return hasLicense;
    }
}
