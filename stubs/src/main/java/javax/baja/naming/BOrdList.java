/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.naming;

import javax.baja.sys.BSimple;

public final class BOrdList extends BSimple
{
	public static BOrdList make(BOrd ord)
	{
		return new BOrdList(ord);
	}

	private BOrdList(BOrd ord)
	{
		super(ord);
	}
}
