/*
 * Fallback stanza handler that logs the connection at severe level and returns no phase.
 */
package server;

public class UnknownStanzaHandler extends StanzaBase {

	public UnknownStanzaHandler(XmlElement element) {
		super(element);
	}

	@Override
	public StreamPhase process(Channel channel) {		
		
		Log.logSevere("unknown stanza-"+connection);
		
		return null;
	}

}
