package server;

/**
 * Receiver of what the AMI reader parses: banner and connection state (handleEvent), events
 * (handleRequest), responses (handleResponse), plus the periodic setActive/cleanup calls of the
 * PBX thread.
 */
public interface AmiReaderListener {
	void handleEvent(SessionEvent event);

	void handleRequest(SessionEvent event);

	void handleResponse(ProcessingError response);

	void setActive(boolean active);

	void cleanup();
}
