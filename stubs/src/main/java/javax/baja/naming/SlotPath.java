/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.naming;

/**
 * A path of slot names, and the escaping that makes any text a legal slot name: letters, digits
 * and '_' stay; any other character, and a leading digit, becomes '$' and two hex digits
 * ('$u' and four for characters past 0xFF).
 */
public final class SlotPath
{
	public SlotPath(String body)
	{
		this.body = body;
	}

	public String getBody()
	{
		return body;
	}

	@Override
	public String toString()
	{
		return "slot:" + body;
	}

	public static String escape(String text)
	{
		StringBuilder escaped = new StringBuilder();
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			boolean legal = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || c == '_' || (c >= '0' && c <= '9' && i > 0);
			if (legal)
			{
				escaped.append(c);
			}
			else
			{
				escaped.append(c > 0xFF ? String.format("$u%04x", (int) c) : String.format("$%02x", (int) c));
			}
		}
		return escaped.toString();
	}

	public static String unescape(String name)
	{
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < name.length(); i++)
		{
			char c = name.charAt(i);
			if (c == '$' && i + 5 < name.length() && name.charAt(i + 1) == 'u')
			{
				text.append((char) Integer.parseInt(name.substring(i + 2, i + 6), 16));
				i += 5;
			}
			else if (c == '$' && i + 2 < name.length())
			{
				text.append((char) Integer.parseInt(name.substring(i + 1, i + 3), 16));
				i += 2;
			}
			else
			{
				text.append(c);
			}
		}
		return text.toString();
	}

	private final String body;
}
