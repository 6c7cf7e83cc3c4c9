/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.status;

import javax.baja.sys.BComplex;
import javax.baja.sys.Property;

/**
 * A value with a status, as a point's out; printed like "21.5 {ok}".
 */
public abstract class BStatusValue extends BComplex
{
	public static final Property status = newProperty(0, BStatus.ok, null);

	public void setStatus(BStatus v) { set(status, v, null); }

	@Override
	public String toString()
	{
		return get("value") + " " + get(status);
	}
}
