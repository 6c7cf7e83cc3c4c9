/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.status;

import javax.baja.sys.BDouble;
import javax.baja.sys.Property;

public class BStatusNumeric extends BStatusValue
{
	public static final Property value = newProperty(0, BDouble.DEFAULT, null);

	public void setValue(double v) { setDouble(value, v, null); }
}
