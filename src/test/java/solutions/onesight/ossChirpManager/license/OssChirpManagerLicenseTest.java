/*
 * Checks that the license check fails in the test environment and that the JSON entry points then
 * refuse. The manager faults with the license error and makes no device, and a device faults the
 * same way and leaves its devEUI empty.
 */
package solutions.onesight.ossChirpManager.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import solutions.onesight.ossChirpManager.TestStation;
import solutions.onesight.ossChirpManager.device.BOssChirpstackDevice;
import solutions.onesight.ossChirpManager.manager.BOssChirpstackDeviceManager;

public class OssChirpManagerLicenseTest
{
	@Test
	public void isRefusedOnThisHostAndEveryGatedEntryRefuses()
	{
		assertFalse(OssChirpManagerLicense.checkLicense());
		assertFalse(OssChirpManagerLicense.isLicensed());

		BOssChirpstackDeviceManager manager = TestStation.start(new BOssChirpstackDeviceManager());
		// The fault from start is cleared first, so the fault read after setJsonInput comes from
		// that call.
		manager.clearFault();
		manager.setJsonInput("{\"devEUI\":\"a1\"}");
		assertEquals("{fault}", manager.getStatus().toString());
		assertEquals(OssChirpManagerLicense.LICENSE_ERROR, manager.getFaultCause());
		assertEquals(0, manager.getDevices().getChildComponents().length);

		BOssChirpstackDevice device = TestStation.start(new BOssChirpstackDevice());
		device.setJsonIn("{\"devEUI\":\"a1\"}");
		assertEquals(OssChirpManagerLicense.LICENSE_ERROR, device.getFaultCause());
		assertEquals("", device.getDevEUI());
	}
}
