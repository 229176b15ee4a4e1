/*
 * Registers LastActivityIq.feature on construction and writes the jabber:iq:last feature element
 * raw to the given XmlWriter.
 */
package server;

public class DiscoFeatureProvider implements Sendable {
	
	public DiscoFeatureProvider() {
		ProviderRegistry.register(LastActivityIq.feature);
		
	}
	

	public String getId() {
		return "com.ixtanex.xmpp.stanza.iq.disco";
	}


	public void write(Channel channel, XmlWriter message) {
		message.writeRaw(
				"<feature var=\"jabber:iq:last\"/>"
		);
	}

}
