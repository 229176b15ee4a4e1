package server;

/**
 * accept and handle answer with a boolean, while flush and onError return nothing.
 */
public interface ActionResponseHandler {
	boolean accept(ProcessingError id);
	
	boolean handle(AttributeHolder packet);

	void flush();

	void onError(EventSink packet);
}
