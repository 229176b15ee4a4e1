package server;

/**
 * Listener of the property tree: while it is current in TransactionScope, every value read
 * attaches it; a later change of such a value reports the change bits through setVolume.
 */
public interface PropertyTreeListener {
	/**
	 * The listener used when none is set; it must never be called.
	 */
	PropertyTreeListener DEFAULT = new UnusableStub();

	void clearModes();

	int getVolume();

	boolean isDisposed();

	void setVolume(int volume);

	void setMode(int mode);
}
