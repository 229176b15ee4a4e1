package server;

final class DialbackVerifyProvider extends ProviderRegistry {
	DialbackVerifyProvider(NamePair name) {
		super(name);
	}

	/**
	 * Builds a new DialbackVerifyHandler for each parsed element.
	 */
	public DialbackVerifyHandler parse(XmlElement element) {
		return new DialbackVerifyHandler(element);
	}
}
