/*
 * Handles an incoming chat message stanza. Any body is forwarded as a ChatMessage, and then the
 * stanza's chat-state children are checked. At most one state notification is dispatched, as a
 * ChatMessageExtension, to the server context. process returns null on every path.
 */
package server;

public class ChatStateHandler extends MessageFieldsBase {


	/**
	 * These are the five chat-state element names, all in one namespace, that process looks for
	 * among the stanza's children.
	 */
	private static NamePair PAUSED = new NamePair("http://jabber.org/protocol/chatstates", "paused"); //$NON-NLS-1$ //$NON-NLS-2$
	private static NamePair COMPOSING = new NamePair("http://jabber.org/protocol/chatstates", "composing"); //$NON-NLS-1$ //$NON-NLS-2$
	private static NamePair ACTIVE = new NamePair("http://jabber.org/protocol/chatstates", "active"); //$NON-NLS-1$ //$NON-NLS-2$
	private static NamePair GONE = new NamePair("http://jabber.org/protocol/chatstates", "gone"); //$NON-NLS-1$ //$NON-NLS-2$
	private static NamePair INACTIVE = new NamePair("http://jabber.org/protocol/chatstates", "inactive"); //$NON-NLS-1$ //$NON-NLS-2$

	/** The sender, as the body is sent from. */
	private Jid sender;

	public ChatStateHandler(XmlElement message, boolean delayed) {
		super(message, delayed);
	}

	public StreamPhase process(XmlStreamSession session) {
		String body = getBody();
		// A system session speaks for the stanza's from address; any other session speaks for its
		// own JID. The same rule sets fromAddress on the forwarded body.
		sender = session.isSystem() ? getFrom() : session.getJid();
		// A stanza that carries only a state notification and no body skips the chat message.
		if (body != null) {
			ChatMessage chatMessage = new ChatMessage(getTo(), body, null);
			if (session.isSystem()) {
				chatMessage.fromAddress = getFrom();
			} else {
				chatMessage.fromAddress = session.getJid();
			}
			session.onEvent(chatMessage);
		}
		// The checks run in the order composing, paused, active, inactive, gone. If a stanza holds
		// several states, only the first one found is sent.
		if (connection.findChildElement(COMPOSING) != null) {
			sendState(ChatState.composing);
			return null;
		}
		if (connection.findChildElement(PAUSED) != null) {
			sendState(ChatState.paused);
			return null;
		}
		if (connection.findChildElement(ACTIVE) != null) {
			sendState(ChatState.active);
			return null;
		}
		if (connection.findChildElement(INACTIVE) != null) {
			sendState(ChatState.inactive);
			return null;
		}
		if (connection.findChildElement(GONE) != null) {
			sendState(ChatState.gone);
			return null;
		}
		return null;
	}

	/**
	 * Dispatched with priority 5, from the sender of the message (as its body) to its recipient.
	 */
	private void sendState(ChatState state) {
		ChatMessageExtension message = new ChatMessageExtension();
		message.fromAddress = this.sender;
		message.toAddress = this.getTo();
		message.priority = 5;
		message.chatState = state;

		ServerContext.getInstance().handleEvent(message);
	}

	@Override
	public StreamPhase process(Channel session) {
		// The cast throws ClassCastException when the channel is not an XmlStreamSession.
		return process((XmlStreamSession) session);
	}

}
