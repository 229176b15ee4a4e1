package server;

/**
 * Dispatches a request to a handler for its type: get, set, result, delete
 * or any other.
 */
public abstract class TypedRequestHandler extends StanzaBase {
	public TypedRequestHandler(XmlElement qtype) {
		super(qtype);
	}

	@Override
	public StreamPhase process(Channel c) {
		final String type = getType();
		if ("set".equals(type)) {
			onSet(c);
		} else if ("get".equals(type)) {
			onGet(c);
		} else if ("result".equals(type)) {
			onResult(c);
		} else if ("delete".equals(type)) {
			onDelete(c);
		} else {
			onOther(c);
		}
		return null;
	}

	/**
	 * Subclasses override only the types they handle; the rest are dropped silently.
	 */
	protected void onDelete(Channel c) {
		// Default is ignore
	}

	protected void onGet(Channel c) {
		// Default is ignore
	}

	protected void onOther(Channel c) {
		// Default is ignore
	}

	protected void onResult(Channel c) {
		// Default is ignore
	}

	protected void onSet(Channel c) {
		// Default is ignore
	}
}
