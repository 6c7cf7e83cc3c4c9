/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.sys;

/**
 * An enum whose values are the static constants of its class; a value's tag is its field's name.
 */
public abstract class BFrozenEnum extends BValue
{
	protected BFrozenEnum(int ordinal)
	{
		this.ordinal = ordinal;
	}

	public int getOrdinal()
	{
		return ordinal;
	}

	public BEnumRange getRange()
	{
		return BEnumRange.of(getClass());
	}

	@Override
	public String toString()
	{
		return getRange().getTag(this);
	}

	private final int ordinal;
}
