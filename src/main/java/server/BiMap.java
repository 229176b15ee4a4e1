/*
 * Keeps a many-to-one mapping from keys to values together with its reverse index, so that all
 * keys for a value can be found or dropped at once. keyToValue holds each key's single value, and
 * valueToKeys holds the set of keys mapped to each value. put, removeKey and removeValue update
 * both maps in step. Neither map is synchronized.
 */
package server;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

public class BiMap
{
	private final HashMap keyToValue = new HashMap();
	private final HashMap valueToKeys = new HashMap();

	void clear()
	{
		keyToValue.clear();
		valueToKeys.clear();
	}

	public boolean containsKey(Object key)
	{
		return keyToValue.containsKey(key);
	}

	public boolean containsValue(Object value)
	{
		return valueToKeys.containsKey(value);
	}

	public Collection keysForValue(Object value)
	{
		HashSet set = (HashSet)valueToKeys.get(value);
		return set == null ? Collections.EMPTY_SET : set;
	}

	public Object getValue(Object key)
	{
		return keyToValue.get(key);
	}

	/**
	 * A null value removes the key. Putting an equal value returns early without touching the
	 * reverse index. Otherwise the key is first detached from its old value's set, so it never
	 * sits in two sets. Example: put(a,1) then put(b,1) gives {1:{a,b}}, and a later put(a,2)
	 * leaves {1:{b}, 2:{a}} and returns 1.
	 */
	public Object put(Object key, Object value)
	{
		assert key != null;

		if(value == null)
		{
			return removeKey(key);
		}

		Object oldValue = keyToValue.get(key);
		if(value.equals(oldValue))
		{
			return oldValue;
		}
		removeKey(key);
		keyToValue.put(key, value);

		HashSet keys = (HashSet)valueToKeys.get(value);
		if(keys == null)
		{
			keys = new HashSet();
			valueToKeys.put(value, keys);
		}
		keys.add(key);

		return oldValue;
	}

	public Object removeKey(Object key)
	{
		Object value = keyToValue.remove(key);

		// For a key that was absent, value is null, and no set is stored under null because put
		// never stores a null value.
		HashSet set = (HashSet)valueToKeys.get(value);
		if(set != null)
		{
			set.remove(key);
			// Empty key sets are dropped, so containsValue reports only values that still have at
			// least one key.
			if(set.isEmpty())
			{
				valueToKeys.remove(value);
			}
		}
		return value;
	}

	public void removeValue(Object value)
	{
		HashSet keys = (HashSet)valueToKeys.remove(value);
		if(keys != null)
		{
			for(Object k : keys)
			{
				keyToValue.remove(k);
			}
		}
	}

	public boolean isEmpty()
	{
		return keyToValue.isEmpty() && valueToKeys.isEmpty();
	}

	public void writeStats(XmlElement parent)
	{
		parent.setInt("key.to.value.size", keyToValue.size());
		parent.setInt("value.to.key.size", valueToKeys.size());
	}
}
