/*
 * Two-way map from keys to values with a reference count per key. keyToValue holds each key's
 * CountedEntry, which is the value plus its count. valueToKey holds, per entry, the set of keys
 * mapped to that value, and every change must update both maps. Lookups by value wrap it in a new
 * CountedEntry, so they rely on CountedEntry equality following the wrapped value.
 */
package server;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

/**
 * A two-way map providing foreign key reference counting.
 *
 */
public class BidirectionalMultiMap {
  private final HashMap keyToValue = new HashMap();
  private final HashMap valueToKey = new HashMap();

  public void clear() {
    keyToValue.clear();
    valueToKey.clear();
  }

  public boolean containsKey(Object key) {
    return keyToValue.containsKey(key);
  }

  public boolean containsValue(Object value) {
    return valueToKey.containsKey(new CountedEntry(value));
  }

  public Collection getKeys(Object value) {
    HashSet keys = (HashSet) valueToKey.get(new CountedEntry(value));
    return keys == null ? Collections.EMPTY_SET : keys;
  }

  public Object getValue(Object key) {
    CountedEntry e = (CountedEntry) keyToValue.get(key);
    return e == null ? null : e.value;
  }

  /**
   * A null value removes the key. Re-putting the same value raises the count and returns that
   * value. A different value replaces the mapping and returns the old one, and a new key returns
   * null.
   */
  public Object put(Object key, Object value) {
    assert key != null;
    if (value == null) {
      return removeEntry(key);
    }
    Object result = null;
    CountedEntry entry = (CountedEntry) keyToValue.get(key);
    if (entry != null) {
      if (value.equals(entry.value)) {
        entry.refCount++;
        return entry.value;
      } else {
        result = removeEntry(key);
      }
    }
    entry = new CountedEntry(value);
    keyToValue.put(key, entry);
    HashSet keySet = (HashSet) valueToKey.get(entry);
    if (keySet == null) {
      keySet = new HashSet();
      valueToKey.put(entry, keySet);
    }
    keySet.add(key);

    return result;
  }

  private Object removeEntry(Object key) {
    CountedEntry ce = (CountedEntry) keyToValue.remove(key);
    if (ce == null) {
      return null;
    }
    HashSet keySet = (HashSet) valueToKey.get(ce);
    assert keySet != null;
    if (keySet != null) {
      keySet.remove(key);
      if (keySet.isEmpty()) {
        valueToKey.remove(ce);
      }
    }
    return ce.value;
  }

  /**
   * Unless forced, a count above 1 is only lowered and the value returned, so the key goes only
   * with its last reference.
   */
  public Object remove(Object key, boolean forced) {
    CountedEntry ce = (CountedEntry) keyToValue.get(key);
    if (ce == null) {
      return null;
    }
    if (ce.refCount > 1 && !forced) {
      ce.refCount--;
      return ce.value;
    }
    return removeEntry(key);
  }

  /**
   * Drops every key mapped to the value at once, ignoring counts.
   */
  public void removeAllWithValue(Object value) {
    HashSet set = (HashSet) valueToKey.remove(new CountedEntry(value));
    if (set != null) {
      for (Object key : set) {
        keyToValue.remove(key);
      }
    }
  }

  public boolean isEmpty() {
    return keyToValue.isEmpty() && valueToKey.isEmpty();
  }

  public void dumpSizes(XmlElement e) {
    e.setInt("key.to.value.size", keyToValue.size());
    e.setInt("value.to.key.size", valueToKey.size());
  }

}
