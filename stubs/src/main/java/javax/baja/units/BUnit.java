/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.units;

import javax.baja.sys.BSimple;

/**
 * A unit of measure, held by its name.
 */
public final class BUnit extends BSimple
{
	/**
	 * Symbol and dimension are dropped here, unlike Niagara's BUnit, which keeps both.
	 */
	public static BUnit make(String name, String symbol, BDimension dimension)
	{
		return new BUnit(name);
	}

	private BUnit(String name)
	{
		super(name);
	}
}
