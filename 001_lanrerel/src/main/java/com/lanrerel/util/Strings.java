/*
 * encodeUTF replaces the five XML special characters with named entities and every character above
 * 126 with a decimal reference; decodeUTF turns those entities back into characters.
 */
package com.lanrerel.util;

/**
 * String helpers: encodeUTF escapes text for an XML element, decodeUTF reads it back.
 */
public final class Strings
{
	private Strings() { } // prevent object creation

	public static String encodeUTF(String s)
	{
		if (s == null)
			return "";
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '&': b.append("&amp;"); break;
				case '<': b.append("&lt;"); break;
				case '>': b.append("&gt;"); break;
				case '"': b.append("&quot;"); break;
				case '\'': b.append("&apos;"); break;
				default:
					// For example 'é' (233) becomes "&#233;"; characters up to 126, control
					// characters included, pass unchanged.
					if (c > 126)
						b.append("&#").append((int) c).append(';');
					else
						b.append(c);
			}
		}
		return b.toString();
	}

	/** reverses encodeUTF for text a parser left with entities in it */
	public static String decodeUTF(String s)
	{
		if (s == null || s.indexOf('&') < 0)
			return s;
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++)
		{
			// An entity runs from '&' to the first ';' after it; a '&' with no later ';' is copied
			// as it is.
			int end = s.indexOf(';', i);
			if (s.charAt(i) != '&' || end < 0)
			{
				b.append(s.charAt(i));
				continue;
			}
			String e = s.substring(i + 1, end);
			if (e.equals("amp")) b.append('&');
			else if (e.equals("lt")) b.append('<');
			else if (e.equals("gt")) b.append('>');
			else if (e.equals("quot")) b.append('"');
			else if (e.equals("apos")) b.append('\'');
			else if (e.startsWith("#")) b.append((char) Integer.parseInt(e.substring(1)));
			else
			{
				// An unknown name keeps the '&' and lets the rest be copied character by
				// character.
				b.append('&');
				continue;
			}
			i = end;
		}
		return b.toString();
	}
}
