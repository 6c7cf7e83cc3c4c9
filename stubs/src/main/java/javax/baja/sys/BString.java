/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.sys;

public final class BString extends BSimple
{
	public static final BString DEFAULT = new BString("");

	public static BString make(String value)
	{
		return new BString(value);
	}

	private BString(String value)
	{
		super(value);
	}

	public String getString()
	{
		return (String) key;
	}
}
