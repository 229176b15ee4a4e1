/*
 * Tree node with three maps that are created on first use: properties keyed by Variant, child path
 * nodes, and JID items, plus a link to its parent. Lookups create what they ask for.
 * getPropertyNode creates a missing property with its default value and dispatches it to the
 * TransactionScope, and getOrCreateChild inserts a missing child. Most item readers first fetch
 * the itemsKey property, so that property is dispatched too. Writes go through isSameValue, which
 * turns an empty value into a removal, and structural changes call onReset. matches compares two
 * trees by properties, then items, then children, and copyTo copies one tree into another.
 */
package server;

import java.io.DataInput;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public abstract class PropertyNode extends AbstractPropertyNode implements ValueOperator {

	/**
	 * Property values by key; null until the first property lookup, even a read-only one.
	 */
	protected KeyedMap properties;
	/**
	 * Child PathNodes by key; null until ensureChildren runs.
	 */
	protected Map children;
	/**
	 * Owning node, returned by getStore, walked by flushParent and changed by moveTo.
	 */
	protected PropertyNode parent;
	/**
	 * JidNode items keyed by node; getOrCreateItem and unlinkItem copy the map's size into the
	 * itemsKey property.
	 */
	protected Map items;
	
	protected PropertyNode() {}
		
	PropertyNode(PropertyNode storage){
		assert AppState.enabled();
		this.parent = storage;
	}

	/**
	 * WARNING: does not sync access
	 */
	public final boolean hasItem(final Variant jid) {
		// Called only so the itemsKey property is dispatched before the map is read.
		getPropertyNode(ConfigKeys.itemsKey);	
		return items != null && items.containsKey(jid);
	}
	
	
	public final void copyTo(PropertyNode storage) {
		if(properties != null) {
			for (Value p : (Collection<Value>)properties.values()) {
				// A transient node (one not written out, see DataObjectWriter) does not carry its
				// hidden property over.
				if (!isEnabled() && p.getKey().sameAs(ConfigKeys.hiddenKey)) continue;

				// Goes through isSameValue, so an empty source value removes the target's property
				// rather than setting it.
				storage.isSameValue(p.getKey(), p.getValue());
			}
		}
		
		if(children != null) {
			for (PathNode c : (Collection<PathNode>)children.values()) {
				// Creates the matching child in the target if it is missing, then copies
				// recursively into it.
				PropertyNode elm = storage.getOrCreateChild(c.getKey());
				c.copyTo(elm);
			}
		}
		
		if(items != null) {
			for (JidNode a : (Collection<JidNode>)items.values()) {
				// Each item is created in the target if absent, which also updates the target's
				// item count.
				JidNode ja = storage.getOrCreateItem(a.getNode(), true);
				a.copyTo(ja);
			}
		}

	}
	
	/**
	 * Any key that e2 lacks is created there as an empty child before it is compared.
	 */
	private boolean isSameTree(PropertyNode e2) {
		if(childCount() != e2.childCount()) return false;

		for (PathNode e : (Iterable<PathNode>)childValues()) {
			PathNode n = e2.getOrCreateChild(e.key);
			if(!n.matches(e)) return false;
		}
		
		return true;
	}

	final void ensureChildren() {
		if(children != null) return;

		this.children = new HashMap();		
	}

	private final void ensureItems() {
		if(items != null) return;

		this.items = new HashMap();
	}


	@Override
	public boolean matches(AbstractPropertyNode o) {
		// The checks run in order (emptiness, properties, items, children), and the first
		// difference returns false.
		if(o == null) return false;
		if(this.isEmpty() != o.isEmpty()) return false;


		// Callers must pass a PropertyNode; any other AbstractPropertyNode fails this cast.
		PropertyNode e2 = (PropertyNode)o;

		
		// This step only compares; it copies nothing into this node.
		if(!copyPropertiesFrom(e2)) return false;			
		if(!itemsEqual(e2)) return false;
		if(!isSameTree(e2)) return false;
		
		
		return true;
	}
	

	/* --------------------------- ELEMENT FINDER --------------------------  */

	public final PathNode getChild(String key) {
		return getOrCreateChild(Variant.fromString(key));
	}

	/**
	 * On the first request for a key, a child is created, stored and onReset is called. Later
	 * requests return that same instance.
	 */
	public final PathNode getOrCreateChild(Variant key) {
		assert AppState.enabled();
		assert Checks.isResolved(key);

		ensureChildren();
		PathNode e = (PathNode)children.get(key);
		
		if(e == null) {
			e = createChild(key);
			children.put(key, e);	
			onReset();
		}

		return e;
	}
		
	/**
	 * Live view of the children map, or an empty list when there are none.
	 */
	public final Iterable childValues() {
		assert AppState.enabled();

		if(this.children == null) return Collections.emptyList();
		return children.values();
	}
	
	/**
	 * Snapshot copy, so callers may prune or add children while iterating it.
	 */
	public final Iterable childrenCopy() {
		assert AppState.enabled();

		if(this.children == null) return Collections.emptyList();

		return new ArrayList(children.values());
	}

	public final int childCount() {
		return children == null ? 0 : children.size();
	}
	
	
	
	
	/* --------------------------- PROPERTY FINDER --------------------------  */

	@Override
	public PropertyNode getStore() {
		assert AppState.enabled();

		return parent;
	}

	public final Iterable propertyValues() {
		assert AppState.enabled();

		if(this.properties == null) return Collections.emptyList();

		return properties.values();
	}

	public final int propertyCount() {
		return properties == null ? 0 : properties.size();
	}

	public final Value getProperty(String key) {
		return getPropertyNode(Variant.fromString(key));
	}

	/**
	 * Creates the property if needed and dispatches it; the value is discarded.
	 */
	public final void touch(Variant key) {
		getPropertyNode(key);
	}
	
	/**
	 * Always returns a Value, creating it with its default if absent, and dispatches it on each
	 * call.
	 */
	public final Value getPropertyNode(Variant key) {
		Value prop = createProperty(key);
		
		TransactionScope.dispatch(prop);
		return prop;
	}

	private final Value createProperty(Variant key) {
		
		assert isValidProperty(key) : "invalid (deprecated) property "+key+" in "+getClass().getSimpleName();
		assert AppState.enabled();
		assert Checks.isResolved(key);

		// The map is created by the first lookup; after that, an existing entry returns early.
		if(properties == null) {
			properties = new KeyedMap();
		} else {
			Value existing = (Value)properties.get(key);
			if(existing != null) {
				return existing;
			}
		}

		Value prop = createPropertyValue(key);

		properties.putByKey(key, prop);

		// the default value is assigned after insertion
		prop.setValue(defaultPropertyName(key));
		return prop;
	}

	/**
	 * Hook for subclasses; it is consulted only by the assertion in createProperty.
	 */
	protected boolean isValidProperty(Variant key) {
		return true;
	}

	/**
	 * Starting value for each newly created property; subclasses can give per-key defaults.
	 */
	protected Variant defaultPropertyName(Variant key) {
		return Variant.NULL;
	}

	public final Variant getPropertyName(String key) {		
		return convert(Variant.fromString(key));
	}

	@Override
	public final Variant convert(Variant key) {
		assert AppState.enabled();
		assert Checks.isResolved(key);

		Value p = getPropertyNode(key);
		return p.getValue();
	}


	public final Variant getBoolean(Variant key, boolean defaultValue) {
		assert Checks.isResolved(key);

		Variant def = Variant.fromBoolean(defaultValue);
		return getOrDefault(key, def);
	}

	public final Variant getInt(Variant key, int defaultValue) {
		assert Checks.isResolved(key);

		final Variant def = Variant.fromInt(defaultValue);
		return getOrDefault(key, def);
	}

	/**
	 * Returns def whenever the stored value is empty; for example, getInt(key, 5) on such a key
	 * yields the Variant for 5.
	 */
	public final Variant getOrDefault(Variant key, Variant def) {
		assert Checks.isResolved(key);

		Value s = getPropertyNode(key);
		return s == null || s.isEmpty() ? def : s.getValue();
	}

	/* --------------------------- ITEM FINDER --------------------------  */

	public final JidNode getItem(String key, boolean create) {
		assert key != null;
		
		return getOrCreateItem(Variant.fromString(key), create);
	}

	
	/**
	 * If the lookup misses without create, itemsKey is touched and null is returned. With create,
	 * a new JidNode is stored, itemsKey is set to the new size (the first item gives 1), and
	 * onReset is called. A hit returns the stored node without touching itemsKey.
	 */
	public JidNode getOrCreateItem(Variant jid, boolean create) {

		assert AppState.enabled();

		assert ! jid.isEmpty();

		// With create false, the map is not allocated just for a lookup.
		if(items == null && !create) {
			touch(ConfigKeys.itemsKey);
			return null;
		} else {
			ensureItems();
		}

		JidNode d = (JidNode)items.get(jid);
		if(d == null) {
			if(create) {
				d = createItem(jid);				

				items.put(jid, d);
				setIntValue(ConfigKeys.itemsKey, items.size());
				
								
				onReset();
			} else {
				touch(ConfigKeys.itemsKey);
			}
		} 

		return d;
	}

	/**
	 * Live key set of the items map, not a copy.
	 */
	public final Set itemNames() {
		assert AppState.enabled();

		getPropertyNode(ConfigKeys.itemsKey);			
		return items == null ? Collections.emptySet() : items.keySet();
	}

	public final Set itemNamesMatching(ValueFilter filter) {
		assert AppState.enabled();
		assert filter != null;

		getPropertyNode(ConfigKeys.itemsKey);			
		if(items == null) return Collections.EMPTY_SET;

		if(filter == null) return items.keySet();

		Set result = new HashSet();
		// Collects the node names of the accepted items into a new set.
		for (JidNode cand : (Collection<JidNode>)items.values()) {
			if(filter.matches(cand)) {
				result.add(cand.getNode());
			}
		}

		return result;
	}

	/**
	 * Returns the first accepted item in the iteration order of the HashMap; that order is not
	 * fixed.
	 */
	public final JidNode findItem(ValueFilter cond) {
		assert AppState.enabled();
		assert cond != null;

		getPropertyNode(ConfigKeys.itemsKey);			
		if(items == null) return null;

		if(cond == null) return null;

		for (JidNode cand : (Collection<JidNode>)items.values()) {
			if(cond.matches(cand)) {
				return cand;
			}
		}

		return null;
	}


	/**
	 * Read-only view that reflects later changes to the items.
	 */
	public Collection itemsView() {
		assert AppState.enabled();

		getPropertyNode(ConfigKeys.itemsKey);			
		return items == null ? Collections.emptyList() : Collections.unmodifiableCollection(items.values());
	}


	
	public final Collection itemsOfClass(Class type) {
		return itemsView();
	}

	/**
	 * CAUTION: returned list can be modified independently from this lookup
	 */	
	public final List itemList() {
		assert AppState.enabled();

		getPropertyNode(ConfigKeys.itemsKey);			
		return items == null ? Collections.emptyList() : new ArrayList(items.values());
	}

	/**
	 * CAUTION: returned list can be modified independently from this lookup
	 */	
	public final List sortedItems(Comparator comp) {
		assert AppState.enabled();

		assert comp != null;

		// itemList returns a fresh copy, so sorting leaves the map untouched.
		List sorted = itemList();
		Collections.sort(sorted, comp);

		return sorted;
	}

	public final List sortedFilteredItems(Comparator comp, ValueFilter filter) {
		assert AppState.enabled();

		assert filter != null;
		assert comp != null;


		// Works on a fresh copy, so removing rejected items leaves the map intact.
		List l = itemList();
		ListIterator i = l.listIterator();
		while(i.hasNext()) {
			JidNode e = (JidNode)i.next();

			if(!filter.matches(e)) {
				i.remove();
			}
		}

		Collections.sort(l, comp);

		return l;
	}
	
	public final int itemCount() {
		assert AppState.enabled();

		getPropertyNode(ConfigKeys.itemsKey);			
		return items == null ? 0 : items.size();
	}

	/* --------------------------- CONVENIENT FINDERS --------------------------  */

	public final boolean hasChildren() {
		return children != null;
	}

	public final boolean hasProperties() {
		return properties != null;
	}
	


	/* --------------------------- CONVENIENT FINDERS --------------------------  */

	public final boolean isPropertyTrue(Variant key) {
		assert Checks.isResolved(key);

		// True whenever the value is non-empty, whatever it holds. The property is dispatched here
		// and again inside getPropertyNode.
		Value p = getPropertyNode(key);
		TransactionScope.dispatch(p);
		
		return !p.isEmpty();
	}


	public final boolean hasItems() {
		assert AppState.enabled();

		getPropertyNode(ConfigKeys.itemsKey);			
		return items != null && !items.isEmpty();
	}
	
		
	
	
	/**
	 * Adds one to the integer form of the current value; for example, 4 becomes 5.
	 */
	public final void incrementProperty(Variant key) {
		assert Checks.isResolved(key);

		Value p = getPropertyNode(key);
		p.setInt(p.getValue().asInt() + 1);
	}

	/**
	 * Stores isNegativeOrZero of the current value through isSameValue and returns that result as
	 * a boolean.
	 */
	public boolean toggleProperty(Variant key) {
		Variant var = convert(key).isNegativeOrZero();
		isSameValue(key, var);
		
		return var.asBoolean();
	}


	/**
	 * Walks getStore upward from query, so a node counts as its own ancestor.
	 */
	public final boolean isAncestorOf(AbstractPropertyNode query) {
		
		assert query != null;

		while(query != null) {
			if(query == this) return true;

			query = query.getStore();
		}

		return false;
	}
	
	

	/**
	 * Detaches this node from whichever parent map holds it, puts it under the same key in n's map
	 * of the same kind, then points parent at n. The assertions stop a node from moving into its
	 * own subtree.
	 */
	public final void moveTo(PropertyNode n) {
		assert n != null;
		assert !(this instanceof RootElement);
		
		// containsValue scans the whole map, so the time this check takes grows with the parent's
		// size.
		if(parent.children != null && parent.children.containsValue(this)) {
			assert !isAncestorOf(n);
			
			parent.children.remove(this.getPathNode().key);
						
			n.ensureChildren();
			n.children.put(getPathNode().key, getPathNode());
		} else if(parent.items != null && parent.items.containsValue(this)) {
			assert !isAncestorOf(n);
			
			parent.items.remove(this.getJidNode().getNode());

			n.ensureItems();
			n.items.put(this.getJidNode().getNode(), this.getJidNode());
		} else {
			assert false;
			return;
		}
		
		this.parent = n;		
	}

	/* --------------------------- ELEMENT CREATORS -------------------------- */

	// this doesnot add the elt to current map
	protected PathNode createChild(Variant e) {
		assert Checks.isResolved(e);
		return new PathNode(this, e);
	}

	protected Value createPropertyValue(Variant key) {
		assert Checks.isResolved(key);
		
		// itemsKey gets a NumberValueGuard; every other key gets a plain Value.
		if(key.sameAs(ConfigKeys.itemsKey)) {
			return new NumberValueGuard(this);
		} else {
			return new Value(this, key);
		}
			
	}
	
	protected JidNode createItem(Variant jid) {
		assert Checks.isResolved(jid);
		return new JidNode(this, jid);
	}



	/* --------------------------- PUBLIC HELPER FINDERS --------------------------  */

	public void flushParent() {
		// Recurses through parents, so the chain stops only at a subclass that overrides this.
		parent.flushParent();
	}

	/**
	 * When false, copyTo leaves out the hidden property.
	 */
	public boolean isEnabled() {
		return true;
	}

	public void onLoaded() {
	}


	/**
	 * Compares each of this node's properties with e2's property of the same key, creating any
	 * that e2 lacks. Keys that exist only in e2 are not visited here.
	 */
	private boolean copyPropertiesFrom(PropertyNode e2) {
		if(this.propertyCount() > 0) {
			for (Value prop : (Iterable<Value>)propertyValues()) {
				TransactionScope.dispatch(prop);

				Value o = e2.getPropertyNode(prop.getKey());
				if(!prop.matches(o)) {
					return false;
				}
			}
		}

		return true;
	}

	private boolean itemsEqual(PropertyNode e2) {
		// Counts must match first. Each item is then looked up in e2 without creating it, and the
		// result is passed to matches even when it is null.
		if(itemCount() != e2.itemCount()) return false;

		for (JidNode e : (Collection<JidNode>)itemsView()) {
			final JidNode get = e2.getOrCreateItem(e.getNode(), false);
			if(!e.matches(get)) return false;
		}

		return true;
	}


	/* --------------------------- UPDATES --------------------------  */

	/**
	 * this is a whole body reset - the instance becomes empty afterwards 
	 */
	public final void removeAllChildren() {
		clearProperties();
		clearItems();
		removeAllElements();
	}

	public final void removeAllElements() {
		assert AppState.enabled();

		if(this.children == null) return;

		// Iterates over a copy because prune may remove entries from the children map.
		for (PathNode e : new ArrayList<PathNode>(children.values())) {
			e.prune();
		}
	}

	public final void clearProperties() {
		assert AppState.enabled();

		if(properties != null) {
			// Each Value is pruned, but the map itself is kept.
			for (Value p : (Collection<Value>)properties.values()) {
				p.prune();
			}
	
			onReset();				
		} 
		
	}

	public final void clearItems() {
		assert AppState.enabled();

		if(items == null) return;

		for (JidNode dd : new ArrayList<JidNode>(items.values())) {
			dd.prune();
		}
	}


	// node kinds: 1 child element, 2 item, 3 property
	public final void removeNode(AbstractPropertyNode n) {
		assert AppState.enabled();

		if(n == null) return;

		switch(n.getKind()) {
		case 1: ((PathNode)n).prune(); break;
		case 2: removeItemNamed(((JidNode)n).getNode()); break;
		case 3: resetProperty((Value)n); break;
		default: break;
		}
	}

	public void removeChild(Variant child) {
		assert AppState.enabled();
		
		// A missing child is created first and then pruned.
		PathNode e = getOrCreateChild(child);
		e.prune();
	}
	
	public final void resetProperty(Value p) {
		assert AppState.enabled();

		assert p != null;

		// The property stays in the map, now holding Variant.NULL.
		p.setValue(Variant.NULL);
	}

	public final boolean removePropertyNamed(String key) {
		return removeProperty(Variant.fromString(key));
	}

	public final boolean removeProperty(Variant key) {
		assert AppState.enabled();

		assert key != null;

		// Returns false when the key was never created. Otherwise it calls onReset and sets
		// Variant.NULL, and the entry stays in the map.
		if(properties == null) return false;

		Value pr = (Value)properties.get(key);
		if(pr == null) return false;

		onReset();
		pr.setValue(Variant.NULL);

		return true;
	}

	public final void removeItem(JidNode d) {
		assert AppState.enabled();

		if(items == null) return;

		if(d == null) return;

		removeItemNamed(d.getNode());
	}

	public boolean removeItemNamed(Variant key) {
		assert AppState.enabled();

		if(items == null) return false;
		if(key == null) return false;

		JidNode item = (JidNode)items.get(key);
		if(item == null) return false;

		// Returns true once the named item is found and pruned.
		item.prune();
		return true;
	}

	void unlinkItem(JidNode node) {
		// Expects items to be non-null. Only when the node was present does it write the new count
		// and call onReset on both the item and this node.
		JidNode removed = (JidNode)items.remove(node.getNode());
		
		if(removed != null) {
			// For example, removing one of three items sets itemsKey to 2.
			isSameValue(ConfigKeys.itemsKey, Variant.fromInt(items.size()));
			node.onReset();
			onReset();
		}
	}

	public final void removeItems(Collection names) {
		assert AppState.enabled();

		if(names == null) return;

		for (Variant name : (Collection<Variant>)names) {
			removeItemNamed(name);
		}
	}

	public final void removeItemsExcept(String nodeName) {
		removeItemsExcept(Variant.fromString(nodeName));
	}
	
	public final void removeItemsExcept(Variant key) {
		assert AppState.enabled();

		if(items == null) return;

		// Iterates over a copy of the keys because each removal may change the map. Names equal to
		// key by sameAs are kept.
		for (Variant name : new HashSet<Variant>(items.keySet())) {
			if(!name.sameAs(key)) {
				removeItemNamed(name);
			}
		}
	}

	/* --------------------------- CHAINING --------------------------  */



	// node kinds: 0 root, 1 child element, 2 item, 3 property
	// if create=false, property and child element are still returned, though they can be empty
	@Override
	public final AbstractPropertyNode withChild(short type, Variant key, boolean create) {
		assert AppState.enabled();

		// Kind 0 returns the root whatever the key is, kind 2 looks the item up by
		// key.getHandler(), and unknown kinds return null.
		if(key == null) return null;

		switch(type) {
		case 0:
			return RootElement.INSTANCE;
		case 1:
			return getOrCreateChild(key);
		case 2:
			return getOrCreateItem(key.getHandler(), create);
		case 3:
			return getPropertyNode(key);
		}

		return null;
	}



	public final void setDefaultProperty(Variant key, Variant value) {
		assert AppState.enabled();

		assert key != null;
		assert value != null;

		// Writes value only while the current value is empty, and does not dispatch the property.
		Value s = createProperty(key);

		if(s.getValue().isEmpty()) {
			s.setValue(value);
		}
	}


	public final boolean setBoolean(String key, boolean value) {
		return isSameValue(Variant.fromString(key), Variant.fromBoolean(value));
	}

	public final boolean setInt(String key, int value) {
		return isSameValue(Variant.fromString(key), Variant.fromInt(value));
	}

	public final void setLong(String key, long l) {
		isSameValue(Variant.fromString(key), Variant.fromLong(l));
	}

	public final void setProperty(String key2, String value) {
		isSameValue(Variant.fromString(key2), Variant.fromString(value));
	}

	@Override
	public final boolean matchesFlag(Variant flag, boolean isSet) {
		return isSameValue(flag, Variant.fromBoolean(isSet));
	}

	public final boolean setIntValue(Variant key, int n) {		
		return isSameValue(key, Variant.fromInt(n));
	}

	public final boolean setStringValue(Variant key, String val) {
		return isSameValue(key, Variant.fromString(val));
	}

	@Override
	public boolean isSameValue(Variant key, Variant val) {		
		assert AppState.enabled();

		assert key != null;
		assert val != null;
		
		// An empty val deletes through removeProperty; any other value creates the property and
		// returns the result of setValue.
		if(val.isEmpty()) {
			return removeProperty(key);
		} else {
			return createProperty(key).setValue(val);
		}
	}
	
	public boolean setValueIfPresent(Variant key, Variant val) {
		// Null or empty values are skipped rather than clearing the property.
		if(val == null || val.isEmpty()) return false;
		
		return isSameValue(key, val);
	}
	
	public void resetValue(Variant key) {
		// Stores the current VersionStamp time as a DateValue.
		isSameValue(key, new DateValue(VersionStamp.now()));
	}
	
	public void addToValue(Variant key, int seconds) {
		// Stores uptime plus the offset; for example, an uptime of 100 with seconds 30 gives 130.
		isSameValue(key, Variant.fromLong(AppState.uptime()+seconds));
	}

	////////////////////// WRITER ///////////////////////////////////
	
	@Override
	public AbstractIterator asIterator() {
		return new RecordIterator(this);		
	}




	//////////// ROOT ////////////////////
	
	@Override
	public final PropertyNode getPropertyNode() {		
		return this;
	}
	
	

	/**
	 * Takes a node that is already built, and its key must be unused, as asserted. The parent of e
	 * is not changed here.
	 */
	public PathNode addChild(PathNode e) {
		ensureChildren();
		
		assert children.get(e.getKey()) == null;
		
		children.put(e.getKey(), e);
		
		onReset();
		return e;
	}
	
	public JidNode addItem(JidNode child) {
		// Unlike getOrCreateItem, this leaves the itemsKey count unchanged.
		ensureItems();
		
		assert items.get(child.getNode()) == null;
		
		
		items.put(child.getNode(), child);			
		onReset();
		
		return child;
	}
	
	//////////// BLUEPRINT ////////////////////
	
	
	public void applyListener(ValueWriter l) {}

	/**
	 * Reads nothing for a plain node; subclasses override it.
	 */
	public void readFrom(DataInput in) {}

	/** Writes the node's custom data, which readFrom reads back; a plain node has none. */
	public void writeAttributes(DataObjectWriter out) throws java.io.IOException {}

}
