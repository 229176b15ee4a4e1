package server;

/**
 * LifecycleObject holding a set of bit flags.
 */
public abstract class FlagState2 extends LifecycleObject implements Channel3 {

	private int flags2;

	/**
	 * @see Channel3#dispose2()
	 */
	@Override
	public final void dispose2() {
		flags2 = 0;
	}

	/**
	 * @see Channel3#getVolume()
	 */
	@Override
	public final int getVolume() {
		return flags2;
	}

	/**
	 * @see Channel3#setMode(int)
	 */
	@Override
	public final void setMode(int mode) {
		// Only adds bits, e.g. setMode(1) then setMode(2) gives 3; dispose2 is the only way to
		// clear them.
		flags2 |= mode;
	}

}
