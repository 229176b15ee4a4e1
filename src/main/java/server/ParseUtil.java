/*
 * String helpers that split a name and address pair, turn a comma-separated duration into
 * milliseconds, and backslash-escape or unescape backslash, colon, space and double quote.
 */
package server;

public class ParseUtil extends StringUtils
{
	/**
	 * Seconds per unit, indexed from the rightmost comma-separated part: second, minute, hour,
	 * day, week.
	 */
	private static long[] unitSeconds = { 1, 60, 60 * 60, 24 * 60 * 60, 7 * 24 * 60 * 60 };

	/**
	 * Returns {name, address}, and either slot may be null. With angle brackets, the text inside
	 * the last <...> is the address, and the text before it is the name with its surrounding
	 * quotes removed. Example: "\"Ann\" <ann@host>" gives {Ann, ann@host}. Blank parts become
	 * null.
	 */
	public static String[] splitNameAddress(String nameAddress)
	{
		String[] result = new String[2];

		if(nameAddress == null)
		{
			return result;
		}

		int leftAngle = nameAddress.lastIndexOf('<');
		int rightAngle = nameAddress.lastIndexOf('>');
		if(leftAngle >= 0 && rightAngle >= 0)
		{
			String userPart = nameAddress.substring(leftAngle + 1, rightAngle).trim();
			if(userPart.length() == 0)
			{
				userPart = null;
			}
			String namePart = nameAddress.substring(0, leftAngle).trim();
			// The length > 1 check stops a lone quote from counting as both the opening and the
			// closing quote.
			if(namePart.startsWith("\"") && namePart.endsWith("\"") &&
				namePart.length() > 1)
			{
				namePart = (namePart.substring(1, namePart.length() - 1)).trim();
			}
			if(namePart.length() == 0)
			{
				namePart = null;
			}
			result[0] = namePart;
			result[1] = userPart;
		}
		else
		{
			String username = nameAddress.trim();
			// Without brackets, the whole trimmed text goes into only one slot, chosen by
			// isAddress.
			if(isAddress(username))
			{
				result[1] = username;
			}
			else
			{
				if(username.length() == 0)
				{
					username = null;
				}
				result[0] = username;
			}
		}

		return result;
	}

	/**
	 * Parts are read right to left, so the last part counts seconds, the one before it minutes,
	 * and so on. Example: "1,30,0" gives 1*3600 + 30*60 + 0 = 5400 seconds, which is 5400000
	 * milliseconds.
	 */
	public static long parseDurationMillis(String durationSpec)
	{
		String[] parts = split(durationSpec, ',');
		long totalSeconds = 0;
		for(int i = parts.length - 1; i >= 0; i--)
		{
			// For three parts, i = 2 uses unitSeconds[0] = 1 and i = 0 uses unitSeconds[2] = 3600.
			totalSeconds += parseSeconds(parts[i]) * unitSeconds[parts.length - i - 1];
		}
		return totalSeconds * 1000;
	}

	private static long parseSeconds(String duration)
	{
		if(StringUtils.isEmpty(duration))
		{
			return 0;
		}
		try
		{
			// Only the text before the first space is parsed, so "30 min" counts as 30. Unparsable
			// or empty text counts as 0.
			int space = duration.indexOf(' ');
			return Long.parseLong(space < 0 ? duration : duration.substring(0, space));
		}
		catch(NumberFormatException e)
		{
			return 0;
		}
	}

	/**
	 * Backslash must be escaped first; escaping it later would double the backslashes added for
	 * the other markers. Example: "a:b c" becomes "a\:b\ c".
	 */
	public static final String escape(String value)
	{
		assert value != null;
		value = escapeChar(value, '\\');
		value = escapeChar(value, ':');
		value = escapeChar(value, ' ');
		value = escapeChar(value, '\"');
		return value;
	}

	/**
	 * Copies the text up to each occurrence of marker and writes backslash plus marker in its
	 * place. The +2 is only a starting capacity for the buffer.
	 */
	private static final String escapeChar(String value, char marker)
	{
		assert value != null;

		if(value == null)
		{
			return null;
		}

		int firstIndex = value.indexOf(marker);
		if(firstIndex < 0)
		{
			return value;
		}

		Buffer sb = BufferFactory.allocate(value.length() + 2);
		sb.append(value, 0, firstIndex);
		sb.append('\\').append(marker);
		int loc = firstIndex + 1;
		int lastIndex = loc;
		while(loc < value.length())
		{
			firstIndex = value.indexOf(marker, loc);
			// loc is at least 1 here, so indexOf never returns 0; the test means no further
			// marker, and the rest of the string is appended. A marker at the very end leaves loc
			// equal to the length, and the loop ends with nothing left to copy.
			if(firstIndex <= 0)
			{
				sb.append(value, lastIndex, value.length());
				break;
			}

			sb.append(value.subSequence(loc, firstIndex));
			sb.append('\\').append(marker);
			loc = firstIndex + 1;
			lastIndex = loc;
		}
		return sb.asString();
	}

	/**
	 * Drops each backslash and keeps the character after it, which is skipped as a pair, so two
	 * backslashes become one. Example: "a\:b" becomes "a:b".
	 */
	public static final String unescape(String value)
	{
		assert value != null;

		if(value == null)
		{
			return null;
		}

		int firstIndex = value.indexOf('\\');
		// A string whose only backslash is its last character is returned unchanged.
		if(firstIndex < 0 || firstIndex == value.length() - 1)
		{
			return value;
		}

		Buffer sb = BufferFactory.allocate(value.length());
		sb.append(value, 0, firstIndex);
		sb.append(value, firstIndex + 1, firstIndex + 2);
		int startIndex = firstIndex + 2;
		int lastIndex = startIndex;
		while(startIndex < value.length() - 1)
		{
			firstIndex = value.indexOf('\\', startIndex);
			// Stops when no backslash remains or the next one is the final character. The tail
			// from lastIndex, including such a trailing backslash, is copied after the loop.
			if(firstIndex <= 0 || firstIndex >= value.length() - 1)
			{
				break;
			}

			// copy the text before the backslash, then the escaped character
			sb.append(value, lastIndex, firstIndex);
			sb.append(value, firstIndex + 1, firstIndex + 2);
			lastIndex = firstIndex + 2;

			startIndex = lastIndex;
		}
		sb.append(value, lastIndex, value.length());
		return sb.asString();
	}

	public static String removePrefix(String s, String prefix)
	{
		// A null prefix returns s unchanged; s itself must be non-null.
		if(prefix == null)
		{
			return s;
		}

		if(s.startsWith(prefix))
		{
			return s.substring(prefix.length());
		}
		else
		{
			return s;
		}
	}
}
