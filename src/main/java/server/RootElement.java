package server;

/**
 * Singleton instance at the base of the model, "/".
 */
public class RootElement extends PropertyNode {
	public static final RootElement INSTANCE = new RootElement();
	public static final VariantType TYPE = new VariantType(33);

	/**
	 * Private singleton constructor.
	 */
	private RootElement() {
		// No parent: this is the top of the model.
		super(null);
	}

	public int compareRank(final Variant elem) {
		assert elem != null;
		// The root ranks equal only to itself and below every other element.
		return (elem == this) ? 0 : -1;
	}

	/**
	 * Creates a child for the given key and registers it with this element.
	 */
	PersistentRootNode createChild2(final Variant key) {
		// Must run before the put, as children may not exist yet.
		ensureChildren();

		final PersistentRootNode child = new PersistentRootNode(this, key);
		children.put(key, child);
		onReset();
		return child;
	}

	@Override
	public short getKind() {
		assert AppState.isEnabled();
		return 0;
	}

	@Override
	public String getPath() {
		return "/";
	}

	@Override
	public VariantType getType() {
		return TYPE;
	}

	@Override
	public int hashCode() {
		// Constant hash, consistent with there being a single instance.
		return 1;
	}

	@Override
	public void flushParent() {
		assert false : "the persistent model elements should be at least at level 1 in model";
	}

	/**
	 * It's not allowed to delete the root.
	 */
	@Override
	public final void removeChild(final Variant key) {
		assert false : "ModelDocument.removeElement prohibited";
	}

	@Override
	public void prune() {
	}

	/**
	 * The root is always boolean false.
	 */
	@Override
	public boolean asBoolean() {
		return false;
	}

	/**
	 * The root is always double zero.
	 */
	@Override
	public double asDouble() {
		return 0;
	}

	/**
	 * The root is always int zero.
	 */
	@Override
	public int asInt() {
		return 0;
	}

	/**
	 * The root is always long zero.
	 */
	@Override
	public long asLong() {
		return 0;
	}

	@Override
	public Object toObject() {
		// The root's value is the element itself, while asString gives null.
		return this;
	}

	@Override
	public String asString() {
		return null;
	}

	@Override
	public int compareTo(Object o) {
		return compareRank((Variant) o);
	}
}
