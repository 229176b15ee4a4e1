/*
 * Keeps one static media service instance, which the constructor sets and onStop clears, and
 * offers static wrappers that forward to it. While no instance exists the wrappers fall back:
 * dispatch and remove do nothing, status is AccessRule.DEFAULT, available is true and active is
 * false. readRemote answers the iterator key with the default iterator and the JID node key with a
 * lookup on its first argument. It passes every other key to the superclass.
 */
package server;

public abstract class MediaService extends AbstractService {

	private static MediaService instance = null;
	private static final Variant DEFAULT_KEY = Constants.MEDIA_SERVICE;

	public static void dispatchStatic(Updatable worker) {
		if (instance == null) {
			return;
		}
		instance.dispatchImpl(worker);
	}

	public static MediaService getInstance() {
		return instance;
	}

	public static AccessRule getStatus() {
		if (instance == null) {
			return AccessRule.DEFAULT;
		}
		return instance.getStatusImpl();
	}

	public static boolean isAvailable() {
		if (instance == null) {
			return true;
		}
		return instance.isAvailableImpl();
	}

	protected abstract boolean isAvailableImpl();

	public static void removeStatic(Updatable listener) {
		if (instance == null) {
			return;
		}
		instance.removeImpl(listener);
	}

	protected MediaService() {
		// With assertions on, building a second instance while one exists fails; without them, the
		// newer one replaces the first.
		assert instance == null;
		instance = this;
	}

	protected abstract void dispatchImpl(Updatable worker);

	public final Variant getValue() {
		return DEFAULT_KEY;
	}

	protected abstract AccessRule getStatusImpl();

	public void onStop() {
		// The superclass stop runs first, and the static wrappers then fall back to their
		// defaults.
		super.onStop();
		instance = null;
	}

	protected abstract void removeImpl(Updatable worker);

	protected abstract AbstractIterator getDefaultImpl();

	protected abstract JidNode getImpl(Variant key);

	public Variant readRemote(Variant key, Variant... args) {
		Variant result;
		if (Constants.ITERATOR.matches(key)) {
			result = getDefaultImpl();
		} else if (Constants.JID_NODE.matches(key)) {
			// A JID node request needs at least one argument; an empty array throws
			// ArrayIndexOutOfBoundsException.
			Variant v = args[0];
			assert v != null;
			result = getImpl(v);
		} else {
			result = super.readRemote(key, args);
		}
		return result;
	}

	public static void setActiveStatic(boolean active) {
		if (instance == null) {
			return;
		}
		instance.setActive(active);
	}

	protected abstract void setActive(boolean value);

	public static boolean isActiveStatic() {
		if (instance == null) {
			return false;
		}
		return instance.isActiveImpl();
	}

	protected abstract boolean isActiveImpl();

}
