/*
 * Runs the periodic device check for real and waits for its first alarm. A device whose stale
 * alarm is enabled turns stale and raises a fault alarm, while a quiet device without it stays ok.
 * The device's next payload then clears the stale state and routes a normal alarm.
 */
package solutions.onesight.ossChirpManager.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BSourceState;
import javax.baja.status.BStatus;

import org.junit.Test;

import solutions.onesight.ossChirpManager.TestStation;
import solutions.onesight.ossChirpManager.decode.DecodeTask;
import solutions.onesight.ossChirpManager.device.BOssChirpstackDevice;

public class DeviceCheckTaskTest
{
	/**
	 * Waits just over one check period of a minute.
	 */
	@Test(timeout = 120000)
	public void marksAQuietDeviceStaleAndItsNextUpdateClearsIt() throws Exception
	{
		// A copy-on-write list is used because the loop below reads it while alarms arrive from
		// the running check.
		List<BAlarmRecord> alarms = new CopyOnWriteArrayList<>();
		BOssChirpstackDeviceManager manager = new BOssChirpstackDeviceManager();
		// A check period of 1 and a stale period of 0 make the device count as stale by the first
		// check.
		manager.setDeviceCheckPeriod(1);
		manager.getDeviceConfig().setStaleAlarmPeriod(0);
		manager.getDeviceAlarm().setAlarmEnabled(true);
		TestStation.start(manager, TestStation.alarmService(alarms));
		new DecodeTask(manager, "{\"devEUI\":\"a1\"}", "devEUI").run();
		new DecodeTask(manager, "{\"devEUI\":\"b2\"}", "devEUI").run();
		BOssChirpstackDevice device = (BOssChirpstackDevice) manager.getDevices().get("device_a1");
		BOssChirpstackDevice quietWithoutAlarm = (BOssChirpstackDevice) manager.getDevices().get("device_b2");
		// Only device_a1 gets the stale alarm, while device_b2 stays a control that is just as
		// quiet.
		device.getDeviceConfig().setEnableStaleAlarm(true);
		manager.setEnabled(false);
		manager.setEnabled(true);
		// Polls every 200 ms until the first alarm arrives, with the test timeout bounding the
		// wait.
		while (alarms.isEmpty())
		{
			Thread.sleep(200);
		}
		assertTrue(device.getStatus().isStale());
		assertEquals("Device stale", device.getFaultCause());
		assertEquals(BStatus.ok, quietWithoutAlarm.getStatus());
		// Exactly one alarm arrived, and it is a fault, so device_b2 raised none.
		assertEquals(1, alarms.size());
		assertEquals(BSourceState.fault, alarms.get(0).get(BAlarmRecord.sourceState));

		// A fresh payload for a1 sets the status back to ok, empties the fault cause and routes
		// one normal alarm.
		new DecodeTask(manager, "{\"devEUI\":\"a1\"}", "devEUI").run();
		assertEquals(BStatus.ok, device.getStatus());
		assertEquals("", device.getFaultCause());
		assertEquals(BSourceState.normal, alarms.get(1).get(BAlarmRecord.sourceState));
		assertTrue(alarms.size() == 2);
		manager.setEnabled(false);
	}
}
