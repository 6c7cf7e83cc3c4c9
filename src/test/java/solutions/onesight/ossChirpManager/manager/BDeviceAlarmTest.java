/*
 * Checks that BDeviceAlarm routes nothing and records no alarm time while disabled. Once enabled,
 * it routes one record per dispatch to the station's alarm service, which TestStation.alarmService
 * collects into a list here.
 */
package solutions.onesight.ossChirpManager.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BSourceState;
import javax.baja.sys.BAbsTime;

import org.junit.Test;

import solutions.onesight.ossChirpManager.TestStation;
import solutions.onesight.ossChirpManager.decode.DecodeTask;
import solutions.onesight.ossChirpManager.device.BOssChirpstackDevice;

public class BDeviceAlarmTest
{
	@Test
	public void routesFormattedAlarmsOnlyWhenEnabled()
	{
		List<BAlarmRecord> alarms = new ArrayList<>();
		BOssChirpstackDeviceManager manager = TestStation.start(new BOssChirpstackDeviceManager(), TestStation.alarmService(alarms));
		// Decoding a first payload for a1 makes device_a1 in the manager's devices folder, the
		// source used for both dispatches.
		new DecodeTask(manager, "{\"devEUI\":\"a1\"}", "devEUI").run();
		BOssChirpstackDevice device = (BOssChirpstackDevice) manager.getDevices().get("device_a1");
		device.setFaultCause("Battery low");
		BDeviceAlarm alarm = manager.getDeviceAlarm();
		alarm.dispatch(device, BSourceState.fault);
		assertTrue(alarms.isEmpty());
		assertEquals(BAbsTime.NULL, alarm.getLastAlarmTime());

		alarm.setAlarmEnabled(true);
		alarm.dispatch(device, BSourceState.fault);
		alarm.dispatch(device, BSourceState.normal);
		// A fault record's message joins the fault cause and the device's last update, while a
		// normal one just says OK. Both give the source name as the device's path below the
		// manager, and the source ord reaches it through the Services container where TestStation
		// put the manager.
		assertEquals("{msgText=Fault: Battery low / Last Update: " + device.getLastUpdate() + ", sourceName=devices/device_a1}",
			alarms.get(0).get(BAlarmRecord.alarmData).toString());
		assertEquals("{msgText=OK, sourceName=devices/device_a1}", alarms.get(1).get(BAlarmRecord.alarmData).toString());
		assertEquals("station:|slot:/Services/OssChirpstackDeviceManager/devices/device_a1", alarms.get(0).get(BAlarmRecord.source).toString());
		// The record takes defaultAlarmClass, since no other class is set in this test.
		assertEquals("defaultAlarmClass", alarms.get(0).get(BAlarmRecord.alarmClass).toString());
		assertTrue(alarm.getLastAlarmTime().isAfter(BAbsTime.NULL));
	}
}
