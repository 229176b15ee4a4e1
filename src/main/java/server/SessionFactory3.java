package server;

final class SessionFactory3 extends ProviderRegistry {
	SessionFactory3(NamePair name) {
		super(name);
	}

	/**
	 * Builds a new DialbackVerifyHandler for each parsed element.
	 */
	public DialbackVerifyHandler parse(XmlElement element) {
		return new DialbackVerifyHandler(element);
	}
}
