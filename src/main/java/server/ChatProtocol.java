package server;

/**
 * The protocol a server speaks: the HUD protocol of HUD servers, or plain jabber (XMPP).
 */
public enum ChatProtocol {
	hud("hud"),
	jabber("jabber");

	private final String type;

	ChatProtocol(String type) {
		this.type = type;
	}

	/**
	 * The match is exact and case-sensitive. Any string other than "jabber", null included,
	 * maps to hud.
	 */
	public static ChatProtocol fromType(String type) {
		return jabber.type.equals(type) ? jabber : hud;
	}
}
