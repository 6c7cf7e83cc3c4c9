/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.alarm;

import java.util.logging.Logger;

import javax.baja.sys.BAbstractService;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The station's alarm service. It routes each alarm to the host's alarm console: one log line
 * with its source, alarm class, transition and alarm data.
 */
public class BAlarmService extends BAbstractService
{
	@Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BAlarmService.class);

	@Override
	public Type[] getServiceTypes()
	{
		return new Type[] { TYPE };
	}

	/**
	 * Only logs here; Niagara also stores and routes the record.
	 */
	public void routeAlarm(BAlarmRecord record)
	{
		LOG.warning("Alarm [" + record.get(BAlarmRecord.source) + "] class " + record.get(BAlarmRecord.alarmClass)
			+ ", " + record.get(BAlarmRecord.alarmTransition) + ": " + record.get(BAlarmRecord.alarmData));
	}

	private static final Logger LOG = Logger.getLogger("alarm");
}
