/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.history.ext;

import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;

/**
 * A history extension that would record at a fixed interval.
 */
public abstract class BIntervalHistoryExt extends BHistoryExt
{
	public static final Property interval = newProperty(0, BRelTime.makeMinutes(15), null);
	public void setInterval(BRelTime v) { set(interval, v, null); }
}
