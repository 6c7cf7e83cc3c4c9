/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.sys;

public final class BString extends BValue
{
	public static final BString DEFAULT = new BString("");

	public static BString make(String value)
	{
		return new BString(value);
	}

	private BString(String value)
	{
		this.value = value;
	}

	public String getString()
	{
		return value;
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof BString && ((BString) other).value.equals(value);
	}

	@Override
	public int hashCode()
	{
		return value.hashCode();
	}

	@Override
	public String toString()
	{
		return value;
	}

	private final String value;
}
