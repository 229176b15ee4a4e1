package server;

import java.util.Comparator;
import java.util.HashMap;

/**
 * A HashMap with search helpers that scan its values in HashMap iteration order, which is
 * unspecified. Values are asserted non-null. findAny, mapFirst and containsMatch stop at the first
 * hit, while findMin and countMatching visit every value.
 */
public class FilteredMap extends HashMap
{
	public Object findAny(ObjectFilter filter)
	{
		for(Object value : values())
		{
			assert value != null;
			if(filter.filter(value))
			{
				return value;
			}
		}
		return null;
	}

	public Object findMin(ObjectFilter filter, Comparator comparator)
	{
		Object best = null;
		for(Object value : values())
		{
			assert value != null;
			if(filter.filter(value))
			{
				// best is replaced only when the current best compares greater, so among equal
				// minima the first one met is kept. If nothing matches, the result is null.
				if(best == null || comparator.compare(best, value) > 0)
				{
					best = value;
				}
			}
		}
		return best;
	}

	public Object mapFirst(ObjectConverter converter)
	{
		for(Object value : values())
		{
			assert value != null;
			Object result = converter.convert(value);
			// Null conversions are skipped, so the first non-null conversion in iteration order
			// wins.
			if(result != null)
			{
				return result;
			}
		}
		return null;
	}

	public boolean containsMatch(ObjectFilter filter)
	{
		for(Object value : values())
		{
			assert value != null;
			if(filter.filter(value))
			{
				return true;
			}
		}
		return false;
	}

	public int countMatching(ObjectFilter filter)
	{
		int count = 0;
		for(Object value : values())
		{
			assert value != null;
			if(filter.filter(value))
			{
				++count;
			}
		}
		return count;
	}
}
