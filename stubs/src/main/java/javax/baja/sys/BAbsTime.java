/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A point in time, in milliseconds since 1970. NULL lies before any real time.
 */
public final class BAbsTime extends BSimple
{
	public static final BAbsTime NULL = new BAbsTime(0);

	public static BAbsTime now()
	{
		return new BAbsTime(System.currentTimeMillis());
	}

	public static BAbsTime make(int year, BMonth month, int day)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month.getOrdinal(), day);
		return new BAbsTime(calendar.getTimeInMillis());
	}

	private BAbsTime(long millis)
	{
		super(millis);
		this.millis = millis;
	}

	public boolean isBefore(BAbsTime other)
	{
		return millis < other.millis;
	}

	public boolean isAfter(BAbsTime other)
	{
		return millis > other.millis;
	}

	public BAbsTime subtract(BRelTime time)
	{
		return new BAbsTime(millis - time.millis);
	}

	@Override
	public String toString()
	{
		return this == NULL ? "null" : new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss z", Locale.ENGLISH).format(new Date(millis));
	}

	private final long millis;
}
