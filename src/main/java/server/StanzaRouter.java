/*
 * Turns a received stanza into a typed event and hands it to the subclass.
 */
package server;

import java.io.IOException;

public abstract class StanzaRouter	extends StanzaBase {

	public StanzaRouter(XmlElement element) {
		super(element);
	}

	@Override
	public final StreamPhase process(Channel channel) throws IOException {
		// The event type is chosen by the element's local name; unknown names are logged and the
		// stanza is dropped.
		HudEvent hudEvent = ServerRegistry.lookup(connection.getQName().name);
		if (hudEvent == null) {
			Log.logSevere("Uhnknown stanza " + connection);
			return null;
		}
		AbstractEvent event = hudEvent.createEmpty();
		connection.setHudNamespace();
		// Compressed connections read the event from the stream form and others from the element,
		// and both paths end in handleStanza.
		if (channel.getConnectionInfo().isCompressionEnabled()) {
			event.readFromStream(this);
		} else {
			event.read(this);
		}
		handleStanza(channel, event);
		return null;
	}

	protected abstract void handleStanza(Channel channel, AbstractEvent event);

}
