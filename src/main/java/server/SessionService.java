/*
 * An abstract session service whose static instance is found lazily: the first getInstance call
 * looks it up in the application state by DEFAULT_KEY and caches the result. If that lookup yields
 * null, each later call tries again.
 */
package server;

public abstract class SessionService extends AbstractSafeTask {

	public static final Variant DEFAULT_KEY = Constants.SESSION_SERVICE;

	static SessionService instance;

	public static SessionService getInstance() {
		if (instance == null) {
			instance = (SessionService) AppState.getInstance()
					.findService(DEFAULT_KEY);
		}

		return instance;
	}

	public abstract void send(Rule event, EventType... types);

	public abstract void post(TimestampedEvent event);

	public Variant getValue() {
		return DEFAULT_KEY;
	}

	public abstract void sendOne(Rule event);

	public abstract boolean isReady();

	public abstract void handle(AbstractEvent event);

}
