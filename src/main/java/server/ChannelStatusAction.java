/*
 * Tracks the presence state and status message of one ChatSession and reports it as a
 * PresencePacket. Each real change of status or message calls register again, which also calls the
 * channel's onStart.
 */
package server;

public class ChannelStatusAction extends SceneNode {

	private final ChatSession channel;

	private Presence status = Presence.offline;

	private String message = "";

	protected ChannelStatusAction(Session session, ChatSession chatSession) {
		super(session);
		this.channel = chatSession;
		register();
	}

	@Override
	public void onEvent(StubDP dy) {
		dy.add(buildEvent());
	}

	@Override
	protected void onVisit(ChangeTracker cd, Visitor visitor) {
		PresencePacket ev = buildEvent();
		// During a visit, a presence is added only when there is a non-empty message.
		if (!StringUtils.isEmpty(message)) {
			cd.add(ev);
		}
	}

	private PresencePacket buildEvent() {
		return new PresencePacket(channel.getJid(), status, message, 5);
	}

	@Override
	public Jid getRoot() {
		return channel.getJid();
	}

	public void applyEvent(PresencePacket event) {
		setStatus(event.show, event.message);
	}

	public void setStatus(Presence status2, String message2) {
		assert status2 != null;
		// Only a change of status re-registers or updates addressing. A repeated status still goes
		// on to the message check below.
		if (!status.equals(status2)) {
			status = status2;
			
			ServerComponent server = channel.getServer();
			// Only a local server is cast to ServerCore and has its session handler's addressing
			// updated for the channel's extension.
			if (server.isLocal()) {
				((ServerCore)server).sessionHandler().setAddressing(channel.getExtensionInfo(), status2);
			}
			
			register();
		}
		setMessage(message2);
	}

	private void setMessage(String message2) {
		// A null message is stored as "", so message never becomes null through this path, and a
		// null replacing "" triggers no change.
		if (message2 == null) {
			message2 = "";
		}
		if (!message.equals(message2)) {
			message = message2;
			register();
		}
	}

	public Presence getStatus() {
		return status;
	}

	public String getMessageText() {
		return (message == null) ? "" : message;
	}

	@Override
	protected void register() {
		super.register();
		// channel stays null until the constructor body assigns it, so onStart is skipped for any
		// call made before then.
		if (channel != null) {
			channel.onStart();
		}
	}

}
