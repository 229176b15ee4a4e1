package server;

/**
 * A part of the model that the sync cycle walks: it adds its pending events to the sync buffer and
 * its state to a client's full sync.
 */
public interface Listener {

	void onEvent(StubDP event);

	void visit(ChangeTracker changes, Visitor visitor);
}
