/*
 * Contract for an event channel: adding and removing listeners, reporting whether it is open,
 * sending actions with a response handler, and dispatching tasks.
 */
package server;

public interface EventSink {
	public void addListener(EventListener eventHandler);

	public boolean isOpen();

	public void removeListener(EventListener eventHandler);

	public void sendRequest(Action action, ActionResponseHandler handler);

	public void dispatch(RunnableBase task);
}
