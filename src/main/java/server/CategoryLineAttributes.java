/*
 * Builds numeric maps from the inherited attributes, whose names hold numbers split by dashes.
 * Names containing "category" map the number after the first dash to the attribute value. Names
 * containing "line" map a category number to a map from line number to value. Both maps are cached
 * in fields and are refilled on each call without being cleared.
 */
package server;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CategoryLineAttributes extends ProcessingError
{
	Map categoryMap;

	public Map getCategories()
	{
		if (this.categoryMap == null)
		{
			this.categoryMap = new HashMap();
		}
		Map attributes = super.getAttributes();
		for (String origKey : (Set<String>) attributes.keySet())
		{
			String key = origKey.toLowerCase();
			// "Category-3" is stored under 3; a name without a dash, or with a non-numeric second
			// part, is skipped.
			if (key.contains("category"))
			{
				String[] keyArr = origKey.split("-");
				if (keyArr.length < 2)
				{
					continue;
				}
				Integer category;
				try
				{
					category = Integer.parseInt(keyArr[1]);
				}
				catch (Exception e)
				{
					continue;
				}
				this.categoryMap.put(category, attributes.get(origKey));
			}
		}
		return this.categoryMap;
	}

	Map lineMap;

	public Map getLines(int key)
	{
		if (this.lineMap == null)
		{
			this.lineMap = new HashMap();
		}
		Map attributes = super.getAttributes();
		for (String origKey : (Set<String>) attributes.keySet())
		{
			String lowerKey = origKey.toLowerCase();
			if (lowerKey.contains("line"))
			{
				String[] keyArr = origKey.split("-");
				if (keyArr.length < 3)
				{
					continue;
				}
				Integer category;
				Integer line;
				try
				{
					category = Integer.parseInt(keyArr[1]);
					line = Integer.parseInt(keyArr[2]);
				}
				catch (Exception e)
				{
					continue;
				}
				Map lines = (Map) this.lineMap.get(category);
				if (lines == null)
				{
					lines = new HashMap();
				}
				lines.put(line, attributes.get(origKey));
				if (!this.lineMap.containsKey(category))
				{
					this.lineMap.put(category, lines);
				}
			}
		}
		// Returns null when no line attribute named this category.
		return  (Map) this.lineMap.get(key);
	}
}
