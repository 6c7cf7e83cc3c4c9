/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.sys;

/**
 * A value a slot can hold. Simple values are immutable, so a copy is the value itself.
 */
public abstract class BValue extends BObject
{
	public BValue newCopy()
	{
		return this;
	}
}
