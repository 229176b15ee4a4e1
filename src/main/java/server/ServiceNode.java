package server;

public class ServiceNode extends MessageFieldsBase {

	public ServiceNode(final XmlElement child, final boolean serviceBinding) {
		super(child, serviceBinding);
	}

	/**
	 * Returns no phase by default. process casts its message, so the message must be an
	 * XmlStreamSession.
	 */
	public StreamPhase createCommand(final XmlStreamSession session) {
		return null;
	}

	@Override
	public StreamPhase process(final Channel message) {
		return createCommand((XmlStreamSession) message);
	}

}
