/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.sys;

public final class BBoolean extends BSimple
{
	public static final BBoolean TRUE = new BBoolean(true);
	public static final BBoolean FALSE = new BBoolean(false);
	public static final BBoolean DEFAULT = FALSE;

	public static BBoolean make(boolean value)
	{
		return value ? TRUE : FALSE;
	}

	private BBoolean(boolean value)
	{
		super(value);
	}

	public boolean getBoolean()
	{
		return (Boolean) key;
	}
}
