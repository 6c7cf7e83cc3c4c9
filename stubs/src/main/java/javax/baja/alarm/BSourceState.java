/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.alarm;

import javax.baja.sys.BFrozenEnum;

/**
 * The state an alarm source moves to.
 */
public final class BSourceState extends BFrozenEnum
{
	/**
	 * Only normal and fault are defined here; Niagara's enum also has offnormal and alert.
	 */
	public static final BSourceState normal = new BSourceState(0);
	public static final BSourceState fault = new BSourceState(1);

	private BSourceState(int ordinal)
	{
		super(ordinal);
	}
}
