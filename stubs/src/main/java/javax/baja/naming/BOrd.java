/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.naming;

import javax.baja.sys.BSimple;

/**
 * An object's address as text, such as "station:|slot:/Services" or "file:^data/x.csv".
 */
public final class BOrd extends BSimple
{
	public static BOrd make(String ord)
	{
		return new BOrd(ord);
	}

	private BOrd(String ord)
	{
		super(ord);
	}

	public String encodeToString()
	{
		return (String) key;
	}
}
