/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.license;

/**
 * The host's licence manager. This host holds no licence for any vendor's feature, so every
 * lookup is refused.
 */
public final class LicenseManager
{
	/**
	 * Always throws here; Niagara returns the Feature when a licence grants it.
	 */
	public Feature getFeature(String vendor, String feature) throws FeatureNotLicensedException
	{
		throw new FeatureNotLicensedException(vendor + ":" + feature + " is not licensed");
	}
}
