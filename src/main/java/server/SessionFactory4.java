package server;

final class SessionFactory4 extends ProviderRegistry {
	SessionFactory4(NamePair qname) {
		super(qname);
	}

	/**
	 * Every parsed element becomes a SessionFeature, whatever its content.
	 */
	@Override
	public StanzaBase parse(XmlElement requst) {
		return new SessionFeature(requst);
	}

}
