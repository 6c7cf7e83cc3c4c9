/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.sys;

/**
 * A length of time in milliseconds.
 */
public final class BRelTime extends BSimple
{
	public static BRelTime make(long millis)
	{
		return new BRelTime(millis);
	}

	public static BRelTime makeMinutes(int minutes)
	{
		return new BRelTime(minutes * 60000L);
	}

	private BRelTime(long millis)
	{
		super(millis);
		this.millis = millis;
	}

	@Override
	public String toString()
	{
		if (millis % 60000 == 0)
		{
			return (millis / 60000) + " minutes";
		}
		return millis % 1000 == 0 ? (millis / 1000) + " seconds" : millis + " ms";
	}

	final long millis;
}
