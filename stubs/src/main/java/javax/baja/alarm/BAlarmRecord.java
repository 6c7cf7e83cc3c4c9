/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.alarm;

import javax.baja.naming.BOrdList;
import javax.baja.sys.BComplex;
import javax.baja.sys.BFacets;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;

/**
 * One alarm as it is routed to the alarm service.
 */
public class BAlarmRecord extends BComplex
{
	public static final Property source = newProperty(0, (BValue) null, null);
	public void setSource(BOrdList v) { set(source, v, null); }

	public static final Property alarmClass = newProperty(0, "", null);
	public void setAlarmClass(String v) { setString(alarmClass, v, null); }

	public static final Property alarmTransition = newProperty(0, BSourceState.normal, null);
	public void setAlarmTransition(BSourceState v) { set(alarmTransition, v, null); }

	public static final Property sourceState = newProperty(0, BSourceState.normal, null);
	public void setSourceState(BSourceState v) { set(sourceState, v, null); }

	public static final Property ackRequired = newProperty(0, false, null);
	public void setAckRequired(boolean v) { setBoolean(ackRequired, v, null); }

	public static final Property alarmData = newProperty(0, (BValue) null, null);
	public void setAlarmData(BFacets v) { set(alarmData, v, null); }
}
