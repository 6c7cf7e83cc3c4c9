/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.sys;

public final class BMonth extends BFrozenEnum
{
	public static final BMonth january = new BMonth(0);

	private BMonth(int ordinal)
	{
		super(ordinal);
	}
}
