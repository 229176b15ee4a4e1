/*
 * Abstract base for records tied to a non-null CompositeAction, which subclasses reach through the
 * protected context field. Every record reports the one shared TYPE from getType, while schema
 * lookup, value creation, accept/reject of a ChangeSet and rollback are left to subclasses.
 */
package server;

public abstract class AbstractRecord extends IdentityObject {
	public static final VariantType TYPE = new VariantType(94);
	protected final CompositeAction context;

	public abstract InstallState getSchema();

	public abstract Variant createRecord();

	public abstract Variant createTerminal();

	public abstract Variant createValue();

	public abstract boolean accept(ChangeSet change);

	public abstract void rollback();

	/** The value the record's target holds now. */
	public abstract Variant peek();

	public abstract boolean reject(ChangeSet change);

	public VariantType getType() {
		return TYPE;
	}

	public AbstractRecord(CompositeAction context) {
		// The assertion checks the non-null rule only when assertions are enabled, so a null
		// context is otherwise stored as given.
		assert (context != null);
		this.context = context;
	}
}
