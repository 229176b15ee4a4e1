package server;

/**
 * A message of type "headline". Like the error and normal messages, the server takes no action
 * on it: no next phase.
 */
public class SubRequestHandler extends MessageFieldsBase {
	public SubRequestHandler(final XmlElement child, final boolean serviceBinding) {
		super(child, serviceBinding);
	}

	@Override
	public StreamPhase process(final Channel message) {
		return null;
	}
}
