/*
 * A value that maps alias variants to names, with a single shared type. resolve falls back to
 * Variant.NULL for any alias that is not mapped.
 */
package server;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HashAliasTable extends AbstractValue {
	public static VariantType hashPool = new VariantType(127);
	private final Map mappings = new HashMap();

	/**
	 * Returns the map's live key set, not a snapshot.
	 */
	public Set keys() {
		return this.mappings.keySet();
	}

	public VariantType getType() {
		return hashPool;
	}

	public Variant resolve(Variant alias) {
		Variant mapped = (Variant)this.mappings.get(alias);
		return mapped == null?Variant.NULL:mapped;
	}

	public boolean isEmpty() {
		return this.mappings.isEmpty();
	}

	/**
	 * The two checks run only with assertions enabled. Without them, a duplicate alias replaces
	 * the earlier name.
	 */
	public void addMapping(Variant alias, Variant name) {
		assert Checks.isResolved(alias);

		assert !this.mappings.containsKey(alias);

		this.mappings.put(alias, name);
	}

	/**
	 * Returns the variant's handler only if it is a HashAliasTable. Otherwise, or for a null
	 * variant, returns null.
	 */
	public static HashAliasTable fromHash(Variant value) {
		if(value == null) {
			return null;
		} else {
			Variant holder = value.getHandler();
			return holder instanceof HashAliasTable?(HashAliasTable)holder:null;
		}
	}
}
