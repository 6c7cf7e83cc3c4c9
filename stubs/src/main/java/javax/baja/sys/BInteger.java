/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.sys;

public final class BInteger extends BValue
{
	public static final BInteger DEFAULT = new BInteger(0);

	public static BInteger make(int value)
	{
		return new BInteger(value);
	}

	private BInteger(int value)
	{
		this.value = value;
	}

	public int getInt()
	{
		return value;
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof BInteger && ((BInteger) other).value == value;
	}

	@Override
	public int hashCode()
	{
		return value;
	}

	@Override
	public String toString()
	{
		return String.valueOf(value);
	}

	private final int value;
}
