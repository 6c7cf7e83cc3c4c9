/*
 * Checks the three JSON point types. assignValue sets the value with ok status, and on the numeric
 * point also sets a last update time. updateStatus changes only the status and keeps the value.
 */
package solutions.onesight.ossChirpManager.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;

import org.junit.Test;

import solutions.onesight.ossChirpManager.TestStation;

public class BJsonPointsTest
{
	@Test
	public void assignValueGivesOkOutAndUpdateStatusKeepsTheValue()
	{
		BJsonNumeric numeric = TestStation.start(new BJsonNumeric());
		// The proxyExt slot is expected to carry the flags 4 once started.
		assertEquals(4, numeric.getFlags(BJsonNumeric.proxyExt));
		// The fault set before the first assign shows that assignValue sets the status back to ok.
		numeric.updateStatus(BStatus.makeFault(BStatus.ok, true));
		numeric.assignValue(21.5);
		assertEquals("21.5 {ok}", numeric.get("out").toString());
		assertTrue(numeric.getLastUpdate().isAfter(BAbsTime.NULL));
		numeric.updateStatus(BStatus.makeFault(BStatus.ok, true));
		assertEquals("21.5 {fault}", numeric.get("out").toString());

		BJsonBoolean bool = new BJsonBoolean(true);
		// The boolean and string points are used without starting a station, and they update out
		// just the same.
		bool.updateStatus(BStatus.makeStale(BStatus.ok, true));
		assertEquals("true {stale}", bool.get("out").toString());
		bool.assignValue(false);
		assertEquals("false {ok}", bool.get("out").toString());

		BJsonString text = new BJsonString("on");
		text.updateStatus(BStatus.disabled);
		assertEquals("on {disabled}", text.get("out").toString());
		text.assignValue("off");
		assertEquals("off {ok}", text.get("out").toString());
	}
}
