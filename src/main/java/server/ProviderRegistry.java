package server;

import java.util.HashMap;

/**
 * Maps namespace keys to stanza parsers. Keys with no provider get an UnknownStanzaHandler, except
 * the one fixed namespace.
 */
public abstract class ProviderRegistry {
	
	private static HashMap providers = new HashMap();
	private static ProviderRegistry defaultProvider;
	
	static {
		register(StreamErrorHandler.STREAM_ERROR);
	}
	
	public final NamePair namespace;
	
	public ProviderRegistry(NamePair namespace) {
		this.namespace = namespace;
	}
	
	public static void register(ProviderRegistry provider) {
		// Registering the same namespace again replaces the earlier provider.
		providers.put(provider.namespace, provider);
	}
	
	public static StanzaBase resolve(XmlElement element) {
		return resolveNamespace(element, element.getQName());
	}

	public static StanzaBase resolveNamespace(XmlElement element, NamePair key) {
		ProviderRegistry p = (ProviderRegistry)providers.get(key);
		if(p == null) {
			// Any key whose key field equals this namespace falls back to the provider registered
			// under the namespace alone; so do HUD events between two HUD servers, which come in
			// the server stream's namespace.
			if("urn:com.ixtanex:hud".equals(key.key) || ("jabber:server".equals(key.key) && HandlerRegistry.lookup(key.name) != null)) {
				return resolveHud(element);
			}
			return new UnknownStanzaHandler(element);
		}
		return p.parse(element);
	}
	
	private static StanzaBase resolveHud(XmlElement element) {
		return getHudProvider().parse(element);
	}
	
	private static ProviderRegistry getHudProvider() {
		// Cached on the first non-null lookup. Later re-registration is not seen after that.
		if(defaultProvider == null) {
			defaultProvider = (ProviderRegistry)providers.get(new NamePair("urn:com.ixtanex:hud"));
		}
		return defaultProvider;
	}

	public abstract StanzaBase parse(XmlElement element);
}
