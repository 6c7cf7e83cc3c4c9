/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.status;

import javax.baja.sys.Property;

public class BStatusBoolean extends BStatusValue
{
	public static final Property value = newProperty(0, false, null);

	public void setValue(boolean v) { setBoolean(value, v, null); }
}
