package server;

final class SessionFeatureProvider extends ProviderRegistry {
	SessionFeatureProvider(NamePair qname) {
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
