/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The values of a frozen enum class, by tag (the first field holding each value) and ordinal.
 */
public final class BEnumRange extends BValue
{
	static BEnumRange of(Class<?> enumClass)
	{
		return RANGES.computeIfAbsent(enumClass, BEnumRange::new);
	}

	private BEnumRange(Class<?> enumClass)
	{
		for (Field field : enumClass.getDeclaredFields())
		{
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == enumClass)
			{
				try
				{
					field.setAccessible(true);
					tags.putIfAbsent((BFrozenEnum) field.get(null), field.getName());
				}
				catch (IllegalAccessException accessException)
				{
					throw new BajaRuntimeException(accessException.toString());
				}
			}
		}
	}

	public BFrozenEnum get(int ordinal, boolean unused)
	{
		for (BFrozenEnum value : tags.keySet())
		{
			if (value.getOrdinal() == ordinal)
			{
				return value;
			}
		}
		return null;
	}

	public BFrozenEnum get(String tag)
	{
		for (Map.Entry<BFrozenEnum, String> entry : tags.entrySet())
		{
			if (entry.getValue().equals(tag))
			{
				return entry.getKey();
			}
		}
		return null;
	}

	String getTag(BFrozenEnum value)
	{
		return tags.get(value);
	}

	private final Map<BFrozenEnum, String> tags = new LinkedHashMap<>();

	private static final Map<Class<?>, BEnumRange> RANGES = new ConcurrentHashMap<>();
}
