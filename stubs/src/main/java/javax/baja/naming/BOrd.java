/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.naming;

import javax.baja.sys.BValue;

/**
 * An object's address as text, such as "station:|slot:/Services" or "file:^data/x.csv".
 */
public final class BOrd extends BValue
{
	public static BOrd make(String ord)
	{
		return new BOrd(ord);
	}

	private BOrd(String ord)
	{
		this.ord = ord;
	}

	public String encodeToString()
	{
		return ord;
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof BOrd && ((BOrd) other).ord.equals(ord);
	}

	@Override
	public int hashCode()
	{
		return ord.hashCode();
	}

	@Override
	public String toString()
	{
		return ord;
	}

	private final String ord;
}
