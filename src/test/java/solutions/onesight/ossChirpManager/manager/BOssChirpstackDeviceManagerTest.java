/*
 * Checks how the manager turns decoded payloads into devices. The first payload for a devEUI makes
 * a device named device_ plus the lowercased devEUI, copying the manager's device and history
 * settings, and later payloads update that device wherever it sits below the devices folder. The
 * tests also cover the faults for unusable JSON and show that the enabled property only adds or
 * removes the disabled bit.
 */
package solutions.onesight.ossChirpManager.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;

import org.junit.Test;

import solutions.onesight.ossChirpManager.TestStation;
import solutions.onesight.ossChirpManager.decode.DecodeTask;
import solutions.onesight.ossChirpManager.device.BDeviceConfig;
import solutions.onesight.ossChirpManager.device.BFieldEnum;
import solutions.onesight.ossChirpManager.device.BOssChirpstackDevice;

public class BOssChirpstackDeviceManagerTest
{
	private static void decode(BOssChirpstackDeviceManager manager, String json)
	{
		new DecodeTask(manager, json, "devEUI").run();
	}

	@Test
	public void makesDevicesWithTheManagersSettingsAndUpdatesThemAfter()
	{
		// Every setting is made before start so the test can show each one copied onto the device
		// made by the first decode.
		BOssChirpstackDeviceManager manager = new BOssChirpstackDeviceManager();
		BDeviceConfig settings = manager.getDeviceConfig();
		settings.setKeyIgnoreList("rssi");
		settings.setPinDecodeSlots(false);
		settings.setRemoveOldSlots(true);
		settings.setFieldDecodeType(BFieldEnum.Component);
		settings.setStaleAlarmPeriod(30);
		manager.getHistoryConfig().setEnableAutoHistoryExtensions(true);
		manager.getHistoryConfig().setCovHistoryFieldNames("temp");
		manager.getHistoryConfig().setIntervalHistoryFieldNames("hum");
		manager.getHistoryConfig().setDefaultInterval(BRelTime.makeMinutes(5));
		TestStation.start(manager);

		// rssi is in the ignore list, so it gets no point. temp, in Component mode with auto
		// history on, gets a point with a COV history extension.
		decode(manager, "{\"devEUI\":\"A1\",\"deviceName\":\"Hall\",\"temp\":21.5,\"rssi\":-80}");
		BOssChirpstackDevice device = (BOssChirpstackDevice) manager.getDevices().get("device_a1");
		assertEquals("Hall", device.getDeviceName());
		assertTrue(device.isRunning() && device.deviceIsManaged());
		// The new device is running and managed, with the flags 5 on jsonIn and on its config's
		// fieldDecodeType.
		assertEquals(5, device.getFlags(BOssChirpstackDevice.jsonIn));
		BDeviceConfig config = device.getDeviceConfig();
		assertEquals("rssi", config.getKeyIgnoreList());
		assertTrue(!config.getPinDecodeSlots() && config.getRemoveOldSlots());
		assertEquals(BFieldEnum.Component, config.getFieldDecodeType());
		assertEquals(30, config.getStaleAlarmPeriod());
		assertEquals(5, config.getFlags(BDeviceConfig.fieldDecodeType));
		assertEquals("hum", device.getDeviceHistory().getIntervalHistoryFieldNames());
		assertEquals(BRelTime.makeMinutes(5), device.getDeviceHistory().getDefaultInterval());
		assertNotNull(device.getPoints().get("temp").asComponent().get("CovHistory"));
		assertNull(device.getPoints().get("rssi"));
		assertEquals(BStatus.ok, manager.getStatus());

		// The second payload for a1 updates the existing temp point instead of making another
		// device.
		decode(manager, "{\"devEUI\":\"a1\",\"temp\":22}");
		assertEquals("22.0 {ok}", device.getPoints().get("temp").asComponent().get("out").toString());
		// A devEUI and device name nested in a deviceInfo object are found too, making device_c3.
		decode(manager, "{\"deviceInfo\":{\"devEUI\":\"c3\",\"deviceName\":\"Lab\"}}");
		assertEquals("Lab", ((BOssChirpstackDevice) manager.getDevices().get("device_c3")).getDeviceName());

		manager.getDevices().addSubfolder(BString.make("floor"));
		BOssChirpstackDevice moved = new BOssChirpstackDevice("b2");
		((BComponent) manager.getDevices().get("floor")).add("sensor", moved);
		// B2 matches a device placed by hand under floor, so the payload goes there and no device
		// is made. The devices folder still holds just device_a1, device_c3 and floor.
		decode(manager, "{\"devEUI\":\"B2\",\"temp\":3}");
		assertEquals(BDouble.make(3), moved.getPoints().get("temp"));
		assertEquals(3, manager.getDevices().getChildComponents().length);
	}

	@Test
	public void makesNothingWithoutDevEuiAndFaultsOnBadJson()
	{
		BOssChirpstackDeviceManager manager = TestStation.start(new BOssChirpstackDeviceManager());
		// The unlicensed fault from start is cleared so the status after each decode can be read
		// on its own.
		manager.clearFault();
		// A payload without a devEUI makes no device and is not treated as a fault.
		decode(manager, "{\"temp\":1}");
		assertEquals(0, manager.getDevices().getChildComponents().length);
		assertEquals(BStatus.ok, manager.getStatus());
		// Truncated JSON gives a fault starting with Invalid JSON, and a top-level array gives its
		// own message. Neither makes a device.
		decode(manager, "{\"devEUI\":");
		assertTrue(manager.getFaultCause().startsWith("Invalid JSON"));
		decode(manager, "[1]");
		assertEquals("JSON data invalid (array)", manager.getFaultCause());
		assertEquals(0, manager.getDevices().getChildComponents().length);
	}

	@Test
	public void startsUnlicensedInFaultAndEnabledTogglesOnlyTheDisabledBit()
	{
		BOssChirpstackDeviceManager manager = TestStation.start(new BOssChirpstackDeviceManager());
		assertEquals("{fault}", manager.getStatus().toString());
		assertEquals("ossChirpManager is not licensed", manager.getFaultCause());
		// Disabling adds the disabled bit beside fault, and enabling removes only that bit, so the
		// license fault stays.
		manager.setEnabled(false);
		assertEquals("{disabled,fault}", manager.getStatus().toString());
		manager.setEnabled(true);
		assertEquals("{fault}", manager.getStatus().toString());
	}
}
