/*
 * String constants for an XMPP server and client: the standard XML namespaces for streams, TLS,
 * SASL, binding, sessions, roster, service discovery and other extensions, plus local names for
 * version and compression.
 */
package server;

import java.nio.charset.Charset;

public class XmppNamespaces {
	/**
	 * Namespace of the stream element itself.
	 */
	public static final String NS_STREAMS = "http://etherx.jabber.org/streams";
	public static final String NS_HUD = "urn:com.ixtanex:hud";
	public static final String NS_CLIENT = "jabber:client";
	public static final String NS_SERVER = "jabber:server";
	/**
	 * Used for server-to-server dialback verification.
	 */
	public static final String NS_DIALBACK = "jabber:server:dialback";
	public static final String NS_TLS = "urn:ietf:params:xml:ns:xmpp-tls";
	public static final String NS_SASL = "urn:ietf:params:xml:ns:xmpp-sasl";
	public static final String NS_BIND = "urn:ietf:params:xml:ns:xmpp-bind";
	public static final String NS_SESSION = "urn:ietf:params:xml:ns:xmpp-session";
	public static final String NS_ROSTER = "jabber:iq:roster";
	public static final String NS_PRIVATE = "jabber:iq:private";
	public static final String NS_DISCO_INFO = "http://jabber.org/protocol/disco#info";
	public static final String NS_DISCO_ITEMS = "http://jabber.org/protocol/disco#items";
	public static final String NS_DISCO_PUBLISH = "http://jabber.org/protocol/disco#publish";
	public static final String NS_CHATSTATES = "http://jabber.org/protocol/chatstates";
	public static final String NS_LAST = "jabber:iq:last";
	public static final String NS_VERSION = "jabber:iq:version";
	public static final String NS_VCARD = "vcard-temp";
	/**
	 * Namespace for external components accepted over the component protocol.
	 */
	public static final String NS_COMPONENT_ACCEPT = "jabber:component:accept";
	public static final String NS_COMPRESS = "http://jabber.org/protocol/compress";
	/**
	 * This constant and HUD_COMPRESSION_METHOD hold the same string, so they are interchangeable.
	 */
	public static final String HUD_COMPRESSION = "hud-compression";
	public static final String HUD_VERSION_ATTR = "hud-version";
	public static final String HUD_COMPRESSION_METHOD = "hud-compression";
	/**
	 * Charset used for stream encoding.
	 */
	public static final Charset UTF8 = Charset.forName("UTF-8");
	public static final int MAX_RETRIES = 5;

	/**
	 * Always returns true.
	 */
	public static boolean isEnabled() {
		return true;
	}
}
