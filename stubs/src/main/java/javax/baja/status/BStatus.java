/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.status;

import javax.baja.sys.BSimple;

/**
 * Status bits: disabled, fault and stale. Ok is no bit set.
 */
public final class BStatus extends BSimple
{
	/**
	 * Only three of Niagara's status bits exist here; down, overridden and others are missing.
	 */
	private static final int DISABLED = 1;
	private static final int FAULT = 2;
	private static final int STALE = 4;

	public static final BStatus ok = new BStatus(0);
	public static final BStatus disabled = new BStatus(DISABLED);

	public static BStatus makeDisabled(BStatus status, boolean on)
	{
		return status.with(DISABLED, on);
	}

	public static BStatus makeFault(BStatus status, boolean on)
	{
		return status.with(FAULT, on);
	}

	public static BStatus makeStale(BStatus status, boolean on)
	{
		return status.with(STALE, on);
	}

	private BStatus(int bits)
	{
		super(bits);
		this.bits = bits;
	}

	private BStatus with(int bit, boolean on)
	{
		return new BStatus(on ? bits | bit : bits & ~bit);
	}

	public boolean isOk()
	{
		return bits == 0;
	}

	public boolean isFault()
	{
		return (bits & FAULT) != 0;
	}

	public boolean isStale()
	{
		return (bits & STALE) != 0;
	}

	@Override
	public String toString()
	{
		if (bits == 0)
		{
			return "{ok}";
		}
		String text = ((bits & DISABLED) != 0 ? ",disabled" : "") + (isFault() ? ",fault" : "") + (isStale() ? ",stale" : "");
		return "{" + text.substring(1) + "}";
	}

	private final int bits;
}
