/*
 * Checks one device component started alone in a test station. The tests cover how decoding JSON
 * claims a devEUI and filters payloads by it, what disabling, changing the devEUI and duplicating
 * do, when the stale-alarm settings are shown, and the lower bound on the stale-alarm period. Each
 * test builds its own station through TestStation.start, so the component is already running when
 * the calls under test are made.
 */
package solutions.onesight.ossChirpManager.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BString;

import org.junit.Test;

import solutions.onesight.ossChirpManager.TestStation;
import solutions.onesight.ossChirpManager.decode.DecodeTask;

public class BOssChirpstackDeviceTest
{
	/**
	 * Calls run directly, so the decode happens on the test thread and its result can be asserted
	 * on the next line. The key name passed is devEUI.
	 */
	private static void decode(BOssChirpstackDevice device, String json)
	{
		new DecodeTask(device, json, "devEUI").run();
	}

	@Test
	public void claimsTheFirstDevEuiAndTakesOnlyItsPayloads()
	{
		BOssChirpstackDevice device = TestStation.start(new BOssChirpstackDevice());
		// A fault is set before the first decode so the test can show that a good payload sets the
		// status back to ok and empties the fault cause.
		device.setFault("old fault");
		decode(device, "{\"devEUI\":\"A1\",\"deviceName\":\"Hall\",\"t\":1}");
		// The devEUI is stored lowercased, so A1 becomes a1, and the device name is taken from the
		// same payload.
		assertEquals("a1", device.getDevEUI());
		assertEquals("Hall", device.getDeviceName());
		assertEquals(BStatus.ok, device.getStatus());
		assertEquals("", device.getFaultCause());
		assertTrue(device.getLastUpdate().isAfter(BAbsTime.NULL));

		// A payload for another devEUI, b2, is ignored, so t keeps 1. The uppercase A1 after it
		// still matches the claimed a1 and sets t to 3.
		decode(device, "{\"devEUI\":\"b2\",\"t\":2}");
		assertEquals(BDouble.make(1), device.getPoints().get("t"));
		decode(device, "{\"devEUI\":\"A1\",\"t\":3}");
		assertEquals(BDouble.make(3), device.getPoints().get("t"));
		assertEquals("a1", device.toString(null));

		// Once disabled, the device reports disabled status and drops payloads even for its own
		// devEUI, so t stays at 3.
		device.setEnabled(false);
		assertEquals(BStatus.disabled, device.getStatus());
		decode(device, "{\"devEUI\":\"a1\",\"t\":4}");
		assertEquals(BDouble.make(3), device.getPoints().get("t"));
	}

	@Test
	public void changesDevEuiAndAddsNumberedDuplicates()
	{
		BOssChirpstackDevice device = TestStation.start(new BOssChirpstackDevice("a1"));
		// The spaces around the new devEUI are trimmed before it is stored.
		device.changeDevEui(BString.make("  b2 "));
		assertEquals("b2", device.getDevEUI());
		// Two calls add device_duplicate1 and device_duplicate2 beside the device. The copy keeps
		// the devEUI but gets its own config component rather than sharing the original's.
		device.duplicateDevice();
		device.duplicateDevice();
		BComponent parent = (BComponent) device.getParent();
		BOssChirpstackDevice copy = (BOssChirpstackDevice) parent.get("device_duplicate1");
		assertEquals("b2", copy.getDevEUI());
		assertNotSame(device.getDeviceConfig(), copy.getDeviceConfig());
		assertTrue(parent.get("device_duplicate2") instanceof BOssChirpstackDevice);
	}

	@Test
	public void showsStaleSettingsOnlyWhenManaged()
	{
		BOssChirpstackDevice plain = new BOssChirpstackDevice();
		// The period's flags are cleared before start so the test can show that starting an
		// unmanaged device sets them to 4.
		plain.getDeviceConfig().setFlags(BDeviceConfig.staleAlarmPeriod, 0);
		TestStation.start(plain);
		assertEquals(4, plain.getDeviceConfig().getFlags(BDeviceConfig.staleAlarmPeriod));

		BOssChirpstackDevice managed = new BOssChirpstackDevice();
		// The test makes the device managed by giving jsonIn the flags 5. At start, both stale
		// settings on the config then have their flags cleared to 0.
		managed.setFlags(BOssChirpstackDevice.jsonIn, 5);
		TestStation.start(managed);
		assertEquals(0, managed.getDeviceConfig().getFlags(BDeviceConfig.enableStaleAlarm));
		assertEquals(0, managed.getDeviceConfig().getFlags(BDeviceConfig.staleAlarmPeriod));
	}

	@Test
	public void keepsTheStaleAlarmPeriodAtLeastOneWhileRunning()
	{
		BDeviceConfig config = new BDeviceConfig();
		config.setStaleAlarmPeriod(0);
		// Before start, 0 is kept as set. Once running, -5 is raised to 1 while 7 is kept.
		assertEquals(0, config.getStaleAlarmPeriod());
		TestStation.start(config);
		config.setStaleAlarmPeriod(-5);
		assertEquals(1, config.getStaleAlarmPeriod());
		config.setStaleAlarmPeriod(7);
		assertEquals(7, config.getStaleAlarmPeriod());
	}
}
