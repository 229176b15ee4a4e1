package server;

/**
 * LifecycleObject holding a set of bit flags.
 */
public abstract class AbstractChangeListener extends LifecycleObject implements PropertyTreeListener {

	private int modeBits;

	/**
	 * @see PropertyTreeListener#clearModes()
	 */
	@Override
	public final void clearModes() {
		modeBits = 0;
	}

	/**
	 * @see PropertyTreeListener#getVolume()
	 */
	@Override
	public final int getVolume() {
		return modeBits;
	}

	/**
	 * @see PropertyTreeListener#setMode(int)
	 */
	@Override
	public final void setMode(int mode) {
		// Only adds bits, e.g. setMode(1) then setMode(2) gives 3; clearModes is the only way to
		// clear them.
		modeBits |= mode;
	}

}
