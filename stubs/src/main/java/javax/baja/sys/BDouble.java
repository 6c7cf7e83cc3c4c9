/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.sys;

public final class BDouble extends BSimple
{
	public static final BDouble DEFAULT = new BDouble(0);

	public static BDouble make(double value)
	{
		return new BDouble(value);
	}

	private BDouble(double value)
	{
		super(value);
	}

	public double getDouble()
	{
		return (Double) key;
	}
}
