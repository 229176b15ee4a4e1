/*
 * Registers twenty-four providers with ProviderRegistry in a static initializer, covering stream
 * features, SASL, presence, messages, TLS, compression, IQ handlers, roster, vCard, version and
 * stream errors. The registrations run once, when the class is first initialized.
 */
package server;

public class ResourceInitializer{
	static{
		// Registrations run in the listed order during class initialization.
		ProviderRegistry.register(StreamFeatures.FEATURES_PARSER);
		ProviderRegistry.register(SaslAuthHandler.saslHandler);
		ProviderRegistry.register(SaslChallengeHandler.challengeFeature);
		ProviderRegistry.register(SaslFailureHandler.FAILURE_ERROR);
		ProviderRegistry.register(SaslHandler.FAILURE_ELEMENT);
		ProviderRegistry.register(AbstractPresenceHandler.PRESENCE_CLIENT);
		ProviderRegistry.register(AbstractPresenceHandler.PRESENCE_SERVER);
		ProviderRegistry.register(JabberMessageFactory.TYPE_CHAT);
		ProviderRegistry.register(JabberMessageFactory.TYPE_SERVER);
		ProviderRegistry.register(StartTlsEvent.STARTTLS_FACTORY);
		ProviderRegistry.register(TlsProceedFeature.PROCEED_FEATURE);
		ProviderRegistry.register(CompressionFeature.COMPRESS_FEATURE);
		ProviderRegistry.register(IqHandler.CLIENT);
		ProviderRegistry.register(IqHandler.SERVER);
		ProviderRegistry.register(BindResourceHandler.PROVIDER);
		ProviderRegistry.register(SessionFeature.SESSION_FEATURE);
		ProviderRegistry.register(RosterHandler.PROVIDER);
		ProviderRegistry.register(VCardIqHandler.PROVIDER);
		ProviderRegistry.register(IqRequest.PROVIDER);
		ProviderRegistry.register(HudHandler.hudFeature);
		ProviderRegistry.register(HudExtension.provider);
		ProviderRegistry.register(VersionIqHandler.versionHandler);
		ProviderRegistry.register(StreamErrorHandler.STREAM_ERROR);
		ProviderRegistry.register(SecureHandshake.HANDSHAKE_NAMESPACE);
	}

	/**
	 * Calling this method forces class initialization, which runs the registrations above exactly
	 * once; later calls do nothing.
	 */
	public static void initialize(){
	}
}
