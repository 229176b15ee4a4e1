package server;

/**
 * Something bound to a connection: it can say whether it is active and is told when it starts
 * and stops (ConnectionWrapper forwards both to the resolver it wraps).
 */
public interface ConnectionLifecycle {
	boolean isActive();

	void onStart();

	void onStop();
}
