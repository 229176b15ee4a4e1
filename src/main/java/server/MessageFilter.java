/*
 * Contract for a message filter that is attached to and detached from outgoing server connections.
 */
package server;

public interface MessageFilter
{
	boolean accepts(AbstractEvent message);

	void attach(S2sOutgoingConnection server);

	void detach(S2sOutgoingConnection server);

	boolean isClosed();

	CharSequence describe();
}
