/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.sys;

/**
 * An icon, held by its ord; the stand-in draws nothing.
 */
public final class BIcon extends BSimple
{
	public static BIcon make(String ord)
	{
		return new BIcon(ord);
	}

	public static BIcon std(String name)
	{
		return new BIcon("module://icons/x16/" + name);
	}

	private BIcon(String ord)
	{
		super(ord);
	}
}
