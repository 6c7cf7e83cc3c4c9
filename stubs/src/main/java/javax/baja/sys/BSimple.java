/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.sys;

/**
 * An immutable value: equal to another of its class with an equal key, and printed as its key.
 */
public abstract class BSimple extends BValue
{
	protected BSimple(Object key)
	{
		this.key = key;
	}

	@Override
	public boolean equals(Object other)
	{
		return other != null && other.getClass() == getClass() && ((BSimple) other).key.equals(key);
	}

	@Override
	public int hashCode()
	{
		return key.hashCode();
	}

	@Override
	public String toString()
	{
		return String.valueOf(key);
	}

	protected final Object key;
}
