/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.sys;

public final class BDouble extends BValue
{
	public static final BDouble DEFAULT = new BDouble(0);

	public static BDouble make(double value)
	{
		return new BDouble(value);
	}

	private BDouble(double value)
	{
		this.value = value;
	}

	public double getDouble()
	{
		return value;
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof BDouble && Double.compare(((BDouble) other).value, value) == 0;
	}

	@Override
	public int hashCode()
	{
		return Double.hashCode(value);
	}

	@Override
	public String toString()
	{
		return String.valueOf(value);
	}

	private final double value;
}
