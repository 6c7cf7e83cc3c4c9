/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.units;

import javax.baja.sys.BValue;

public final class BDimension extends BValue
{
	public static final BDimension NULL = new BDimension();

	private BDimension()
	{
	}
}
