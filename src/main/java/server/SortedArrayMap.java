/*
 * Map backed by two parallel arrays kept sorted by key, so lookups use binary search. The
 * constructor copies the source map's entries into typed arrays and sorts them in pairs; put and
 * insert add or replace one entry. clear, remove, putAll and the three view methods throw
 * UnsupportedOperationException.
 */
package server;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class SortedArrayMap implements Map {

	private final Class keyClass;
	private final Class valueClass;

	final Class keyType;
	final Class valueType;

	private Comparable[] keys;

	private Object[] values;

	final Map source;

	SortedArrayMap(Class keyType, Class valueType, Map source) {
		this.keyType = keyType;
		this.valueType = valueType;
		this.source = source;

		this.keyClass = this.keyType;
		this.valueClass = this.valueType;


		// The arrays get the runtime classes passed in, so the key class must implement Comparable
		// for the cast to Comparable[] to succeed.
		keys = (Comparable[]) Array.newInstance(keyClass, source.size());
		values = (Object[]) Array.newInstance(valueClass, source.size());

		int i = 0;

		for (Iterator it = source.entrySet().iterator(); it.hasNext(); i++) {
			Map.Entry e = (Map.Entry) it.next();

			keys[i] = (Comparable) e.getKey();
			values[i] = e.getValue();
		}

		ArrayUtils.sortPaired(keys, values);
	}

	public void clear() {
		throw new UnsupportedOperationException();

	}

	public boolean containsKey(Object key) {
		// Relies on the keys staying sorted; a key of an incompatible type can throw
		// ClassCastException.
		return Arrays.binarySearch(keys, key) >= 0;
	}

	public boolean containsValue(Object o) {
		// Values are unordered, so this is a linear scan.
		for (int i = 0; i < values.length; i++)
			if (ObjectUtils.equals(values[i], o))
				return true;

		return false;
	}

	public Set entrySet() {
		throw new UnsupportedOperationException();
	}

	public Object get(Object key) {
		final int index = Arrays.binarySearch(keys, key);
		return index < 0 ? null : values[index];
	}

	public boolean isEmpty() {
		return keys.length == 0;
	}

	public Set keySet() {
		throw new UnsupportedOperationException();
	}

	public Object insert(Comparable key, Object object) {
		int index = Arrays.binarySearch(keys, key);

		// A new key grows both arrays by one and fills the last slot. Both arrays are then
		// re-sorted together, so each insert costs a full sort. For example, keys [a, c] plus b
		// become [a, c, b], then [a, b, c].
		if (index < 0) {
			keys = (Comparable[]) ArrayUtils.growArrayOf(keys,
					keys.length + 1, 0, keyClass);
			values = ArrayUtils.growArrayOf(values,
					values.length + 1, 0, valueClass);

			keys[keys.length - 1] = key;
			values[values.length - 1] = object;

			ArrayUtils.sortPaired(keys, values);

			return null;
		}

		// An existing key has its value replaced in place, and the previous value is returned.
		final Object old = values[index];
		values[index] = object;
		return old;
	}

	public void putAll(Map t) {
		throw new UnsupportedOperationException();

	}

	public Object remove(Object key) {
		throw new UnsupportedOperationException();
	}

	public int size() {
		return keys.length;
	}

	public Collection values() {
		throw new UnsupportedOperationException();
	}

	public Object put(Object key, Object object) {
		// A key that is not Comparable throws ClassCastException.
		return insert((Comparable) key, object);
	}
}
