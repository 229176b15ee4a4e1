/*
 * Base class giving objects a four-state lifecycle (constructed, initialized, disposing, disposed)
 * packed into the low two bits of a short flags field. The higher bits are free for subclass flags
 * through setFlag and hasFlag. initialize must be called while still constructed. dispose moves to
 * disposing, calls the onDispose hook, and ends in disposed even if the hook throws. A static set
 * tracks live objects; removals from it happen only inside assert statements.
 */
package server;

import java.util.HashSet;
import java.util.Set;

public abstract class LifecycleObject extends IdentityHashObject implements Disposable {
	
	private static Set liveObjects = new HashSet(); 
	
	private final static short STATE_CONSTRUCTED = 0x0000;
	
	private final static short STATE_INITIALIZED = 0x0001;
	
	private final static short STATE_DISPOSING = 0x0002;
	
	private final static short STATE_DISPOSED = 0x0003;

	private final static short STATE_MASK = 0x0003;
	
	private short flags = STATE_CONSTRUCTED;

	protected LifecycleObject() {
		// do nothing
	}
	
	private boolean trackLive() {
		liveObjects.add(this);
		return true;
	}
	
	private boolean untrackLive() {
		return !liveObjects.remove(this);
	}
	
	private boolean untrackLiveChecked() {
		liveObjects.remove(this);
		return true;
	}
	
	@Override
	public final void dispose() {
		
		// isDisposed is true for both disposing and disposed, so a repeated or re-entrant dispose
		// returns here without calling onDispose again.
		if(isDisposed()) {
			return;
		}
		
		if(isDisposing()) {
			return;
		}
		
		try {
			setLifecycle(STATE_DISPOSING);
			assert untrackLive();
			// The finally block sets STATE_DISPOSED even when onDispose throws, so a failed
			// disposal is never retried.
			onDispose();
		} finally {
			assert untrackLiveChecked();
			setLifecycle(STATE_DISPOSED);
		}
	}

	protected void onDispose() {
		assert untrackLiveChecked();
	}

	/**
	 * Logs instead of propagating any failure from onDispose.
	 */
	public void disposeQuietly() {
		try {
			dispose();
		} catch (Throwable tr) {
			Log.logException(tr);
		}
	}

	/**
	 * The flag must be nonzero and clear of the two lifecycle bits, so 0x4 is valid while 0x2
	 * trips the assert; all of its bits must be set for true.
	 */
	public boolean hasFlag(int flag) {
		assert flag != 0 : "flag should be in form 0x000010000";
		assert (flag & STATE_MASK) == 0 : "flag overlap lifecycle mask";
		return (flags & flag) == flag;
	}

	private final short getLifecycle() {
		return (short) (flags & STATE_MASK);
	}

	@Override
	public void initialize() {
		assert this.isConstructed();
		setLifecycle(STATE_INITIALIZED);
	}

	public final boolean isConstructed() {
		return getLifecycle()== STATE_CONSTRUCTED;
	}

	@Override
	public final boolean isDisposed() {
		int lifecycle = getLifecycle();
		return lifecycle == STATE_DISPOSED || lifecycle == STATE_DISPOSING;
	}

	public final boolean isDisposing() {
		return getLifecycle() == STATE_DISPOSING;
	}

	public final boolean isInitialized() {
		return getLifecycle() == STATE_INITIALIZED;
	}

	/**
	 * Clears the bits, then sets them if on, and reports whether flags changed; setting 0x4 twice
	 * returns true and then false.
	 */
	public boolean setFlag(int flag, boolean on) {
		assert flag != 0 : "flag should be in form 0x000010000";
		assert (flag & STATE_MASK) == 0 : "flag overlap lifecycle mask";
		short old = flags; 
		flags &= ~flag;
		flags |= on ? flag : 0;
		return old != flags;
	}

	/**
	 * Replaces only the two lifecycle bits, leaving subclass flags untouched.
	 */
	private final void setLifecycle(short state) {
		assert (state & ~STATE_MASK) == 0;
		flags &= ~STATE_MASK;
		flags |= state;
	}
}
