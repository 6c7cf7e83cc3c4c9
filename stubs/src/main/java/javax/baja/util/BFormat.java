/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.util;

import javax.baja.naming.SlotPath;
import javax.baja.sys.BComplex;
import javax.baja.sys.BSimple;
import javax.baja.sys.BString;

/**
 * A text pattern whose %a.b.c% parts are filled from an object: each dotted segment steps to the
 * parent ("parent"), the slot name ("name"), the unescaped slot name ("displayName") or else the
 * property of that name.
 */
public final class BFormat extends BSimple
{
	public static BFormat make(String pattern)
	{
		return new BFormat(pattern);
	}

	private BFormat(String pattern)
	{
		super(pattern);
		this.pattern = pattern;
	}

	/**
	 * Only dotted slot paths are filled here; Niagara's BFormat also runs calls such as lexicon().
	 */
	public String format(Object source)
	{
		StringBuilder text = new StringBuilder();
		int position = 0;
		while (position < pattern.length())
		{
			int start = pattern.indexOf('%', position);
			int end = start < 0 ? -1 : pattern.indexOf('%', start + 1);
			if (end < 0)
			{
				text.append(pattern.substring(position));
				break;
			}
			text.append(pattern, position, start).append(resolve(source, pattern.substring(start + 1, end)));
			position = end + 1;
		}
		return text.toString();
	}

	private static String resolve(Object source, String path)
	{
		Object value = source;
		for (String segment : path.split("\\."))
		{
			if (!(value instanceof BComplex))
			{
				return "null";
			}
			BComplex node = (BComplex) value;
			if (segment.equals("parent"))
			{
				value = node.getParent();
			}
			else if (segment.equals("name"))
			{
				value = node.getName();
			}
			else if (segment.equals("displayName"))
			{
				value = node.getName() == null ? null : SlotPath.unescape(node.getName());
			}
			else
			{
				value = node.get(segment);
			}
		}
		return value instanceof BString ? ((BString) value).getString() : String.valueOf(value);
	}

	private final String pattern;
}
