/*
 * Base event that reports itself empty and serializes through the shared PersonalType instance
 * returned by getDefault.
 */
package server;

public abstract class BaseNode extends AbstractEvent {
	public BaseNode() {
	}

	public boolean isEmpty() {
		return true;
	}

	public PersonalType getDefault() {
		return PersonalType.INSTANCE;
	}

	public ObjectSerializer getSerializer() {
		return getDefault();
	}

}
