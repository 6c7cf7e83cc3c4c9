/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.control;

import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Property;

public class BNumericPoint extends BControlPoint
{
	public static final Property out = newProperty(0, new BStatusNumeric(), null);
}
