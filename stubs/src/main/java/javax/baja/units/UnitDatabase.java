/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.units;

public final class UnitDatabase
{
	public static BUnit getUnit(String name)
	{
		return BUnit.make(name, name, BDimension.NULL);
	}
}
