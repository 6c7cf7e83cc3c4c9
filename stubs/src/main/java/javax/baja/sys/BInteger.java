/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.sys;

public final class BInteger extends BSimple
{
	public static final BInteger DEFAULT = new BInteger(0);

	public static BInteger make(int value)
	{
		return new BInteger(value);
	}

	private BInteger(int value)
	{
		super(value);
	}

	public int getInt()
	{
		return (Integer) key;
	}
}
