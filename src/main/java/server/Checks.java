/*
 * Static predicates over strings, Variants and argument arrays, plus two logging helpers that
 * always return true. Each Variant check returns false for a null Variant. Both null-array checks
 * return false when handed a null array, so allNonNull(null) is false rather than vacuously true.
 */
package server;

import java.net.URL;

public class Checks extends ServerUtils
{
	public static boolean isNonNull(String string)
	{
		return string != null;
	}

	public static boolean isFeatureActive()
	{
		return AppState.isEnabled();
	}

	/**
	 * Shifts a single set bit through every int position and compares it with i. After the sign
	 * bit, one more shift gives 0 and ends the loop. For i = 8 it matches on the fourth pass. Zero
	 * and negative values return false, except Integer.MIN_VALUE, which is the sign bit alone and
	 * returns true.
	 */
	public static boolean isPowerOfTwo(int i)
	{
		int b = 0x01;
		while(b != 0)
		{
			if(b == i)
			{
				return true;
			}
			b = b << 1;
		}
		return false;
	}

	public static boolean isNameLike(Variant variant)
	{
		if(variant == null)
		{
			return false;
		}

		// A null payload still goes on to asString. Any digit returns false at once; otherwise the
		// result needs a non-null value with no space. Example: "abc" is true, "ab c" is false,
		// "a1" is false.
		boolean result = !variant.isNull();
		String s1 = variant.asString();
		result &= (s1.indexOf(' ') == -1);

		for(int i = 0; i < s1.length(); i++)
		{
			char c = s1.charAt(i);
			if(c >= '0' && c <= '9')
			{
				return false;
			}
		}

		return result;
	}

	public static boolean anyNonNull(Object... values)
	{
		if(values == null)
		{
			return false;
		}

		boolean rval = false;
		for(Object value : values)
		{
			if(value != null)
			{
				rval = true;
				break;
			}
		}
		return rval;
	}

	public static boolean allNonNull(Object... values)
	{
		if(values == null)
		{
			return false;
		}

		boolean rval = true;
		for(Object value : values)
		{
			if(value == null)
			{
				rval = false;
				break;
			}
		}
		return rval;
	}

	public static boolean hasText(String string)
	{
		return !StringUtils.isEmpty(string);
	}

	public static boolean isResolved(Variant variant)
	{
		if(variant == null)
		{
			return false;
		}

		// getHandler() == variant requires the variant to be its own handler, in addition to being
		// neither null nor an error.
		return !variant.isNull() && !variant.isError() &&
				variant.getHandler() == variant;
	}
	
	public static boolean isNonNumeric(Variant variant)
	{
		if(variant == null)
		{
			return false;
		}
		
		return !variant.isNull() && !variant.isError() && 
			variant.getHandler() == variant && !variant.isNumber();
	}

	public static boolean isNotBlank(String s)
	{
		return hasText(s);
	}

	public static boolean allValid(Variant... variants)
	{
		if(variants == null)
		{
			return false;
		}
		
		for (Variant variant : variants)
		{
			if(variant == null || variant.isError())
			{
				return false;
			}
		}
		
		return true;
	}

	public static boolean isStrongPassword(String name)
	{
		return StringValidator.isStrongPassword(name);
	}

	public static boolean isSingleToken(String token)
	{
		return token != null && token.length() > 0 && token.indexOf(' ') == -1;
	}

	public static boolean isUnitSign(double sign)
	{
		return sign == -1.0 || sign == 1.0;
	}

	public static boolean isUrl(String url)
	{
		try
		{
			new URL(url);
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}

	/**
	 * Only ASCII '0' to '9' pass. Signs, decimal points, other Unicode digits, null and the empty
	 * string all give false. Example: "42" is true, "-42" is false.
	 */
	public static boolean isNumeric(String s)
	{
		if(s == null || s.length() == 0)
		{
			return false;
		}
		for(int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if(c < '0' || c > '9')
			{
				return false;
			}
		}
		return true;
	}
	
	public static boolean isPlainValue(Variant variant)
	{
		return variant != null && !variant.isError() && !variant.isNumber() && !variant.isNull();
	}
	
	public static boolean isUnitTestRun()
	{
		// Scans the whole current stack on every call, so its cost grows with stack depth.
		for(StackTraceElement e : Thread.currentThread().getStackTrace())
		{
			if(e.getClassName().contains("VariantType_JUNIT_R"))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Logs only when condition is true, but returns true in both cases.
	 */
	public static boolean warnIf(boolean condition, String logText)
	{
		if(condition)
		{
			logMessage(logText);
		}
		return true;
	}

	public static boolean logMessage(String message)
	{
		Log.logSevere(message);
		return true;
	}
}
