/*
 * Decides whether the module may run by asking the station's license manager for a vendor feature,
 * then a second feature, then matching the host id against two fixed values. checkLicense redoes
 * the lookup on each call and stores the answer in the shared static flag. isLicensed runs that
 * lookup once on first use and afterwards returns the cached flag.
 */
package solutions.onesight.ossChirpManager.license;

import javax.baja.license.Feature;
import javax.baja.license.FeatureNotLicensedException;
import javax.baja.license.LicenseException;
import javax.baja.sys.Sys;

public class OssChirpManagerLicense
{
    public static boolean checkLicense()
            throws FeatureNotLicensedException
    {
        // Reset first so that a failed lookup on a later call cannot leave an earlier true result
        // in place.
        licensed = false;
        try
        {
            Feature licenseFeature = Sys.getLicenseManager().getFeature(LICENSE_VENDOR, LICENSE_FEATURE_1);
            if (licenseFeature != null)
            {
                licensed = true;
            }
        }
        catch(LicenseException licEx)
        {
            licensed = false;
        }
        // The second feature is tried only when the first lookup returned null or threw
        // LicenseException.
        if (!licensed)
        {
            try
            {
                Feature licenseFeature = Sys.getLicenseManager().getFeature(LICENSE_VENDOR, LICENSE_FEATURE_2);
                if (licenseFeature != null)
                {
                    licensed = true;
                }
            }
            catch(LicenseException licEx)
            {
                licensed = false;
            }
        }
        if (!licensed)
        {
            // The host id checks run only after both feature lookups fail, and they ignore case.
            if (Sys.getHostId().equalsIgnoreCase("Nre-8EE2-C1C7-6FC1-48FF-BF6C-5BB7-71D1-7C1F"))
            {
                licensed = true;
            }
            if (Sys.getHostId().equalsIgnoreCase("Win-2E02-7FC5-98AF-D60C"))
            {
                licensed = true;
            }
        }
        return licensed;
    }

    public static boolean isLicensed()
    {
        // Only the first call performs the lookup, so a license change after that is not seen by
        // this method.
        if (!licenseInitialised)
        {
            checkLicense();
            licenseInitialised = true;
        }
        return licensed;
    }

    private static boolean licenseInitialised = false;
    private static boolean licensed = false;

    public static final String LICENSE_VENDOR = "OneSightSolutions";
    private static final String LICENSE_FEATURE_1 = "ossChirpManager";
    private static final String LICENSE_FEATURE_2 = "ossProjectTools";
    public static final String LICENSE_ERROR = LICENSE_FEATURE_1 + " is not licensed";
}
