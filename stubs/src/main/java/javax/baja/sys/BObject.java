/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.sys;

/**
 * Root of every host object: its type, icon and display text.
 */
public abstract class BObject
{
	public Type getType()
	{
		return Sys.loadType(getClass());
	}

	public BIcon getIcon()
	{
		return BIcon.std("object.png");
	}

	public BComponent asComponent()
	{
		return (BComponent) this;
	}

	public String toString(Context cx)
	{
		return toString();
	}
}
