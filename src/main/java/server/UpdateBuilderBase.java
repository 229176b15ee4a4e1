/*
 * Abstract script function carrying the updateBuilder prefix constant; isEmpty returns true unless
 * a subclass overrides it.
 */
package server;

public abstract class UpdateBuilderBase extends AbstractScriptFunction {
	public static final String PREFIX = "updateBuilder";

	@Override
	public boolean isEmpty() {
		return true;
	}
}
