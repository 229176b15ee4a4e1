/*
 * Builds a typed message stanza from an XML message element, choosing the class by its type
 * attribute; the two shared instances cover the client and server namespaces.
 */
package server;

public class JabberMessageFactory extends ProviderRegistry {
	public static final JabberMessageFactory TYPE_CHAT = new JabberMessageFactory("jabber:client");

	public static final JabberMessageFactory TYPE_SERVER = new JabberMessageFactory("jabber:server");

	public JabberMessageFactory(String namespace) {
		super(new NamePair(namespace, "message"));
	}

	@Override
	public StanzaBase parse(XmlElement dm) {
		String type = dm.getAttribute("type");

		boolean incoming = dm.getQName().equals(TYPE_SERVER.namespace);

		// Type "chat", any unlisted type and a missing type attribute all give a ChatStateHandler;
		// for example, type "normal" gives a LazyResolver.
		if ("chat".equals(type)) {
			return new ChatStateHandler(dm, incoming);
		}
		if ("groupchat".equals(type)) {
			return new StreamHandler(dm, incoming);
		}
		if ("error".equals(type)) {
			return new ServiceNode(dm, incoming);
		}
		if ("headline".equals(type)) {
			return new SubRequestHandler(dm, incoming);
		}
		if ("normal".equals(type)) {
			return new LazyResolver(dm, incoming);
		}
		return new ChatStateHandler(dm, incoming);
	}
}
