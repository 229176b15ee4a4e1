package server;

/**
 * Source of a variant value that can be switched on or off.
 */
public interface EnabledSource {
	boolean isEnabled();

	Variant getValue();
}
