/*
 * Handles a dialback verify element on a server-to-server connection. When the element carries a
 * type, it is a reply, and the type is passed to the channel's onMessage. Otherwise it is a
 * request: the element's text is looked up as a session in ConnectionRegistry, and a VerifyStanza
 * carrying the found flag, both domains and the id is added to the channel.
 */
package server;

public class DialbackVerifyHandler extends StanzaBase
{
    public static final ProviderRegistry VERIFY_TYPE = new DialbackVerifyProvider(new NamePair("jabber:server:dialback", "verify"));

    public DialbackVerifyHandler(XmlElement connection_)
    {
        super(connection_);
    }

    public StreamPhase handleVerify(TimeoutConnection ch)
    {
        String type = connection.getAttribute("type");
        String id = connection.getAttribute("id");
        String sessionId = connection.getDecodedText();
        if (type != null) {
            Log.logFinest("Received auth confirmation from " + connection.getAttribute("from") + ' ' + type + " address=" + ch.getCapabilities());
            ch.onMessage(type);
        }
        else {
            String domain = connection.getAttribute("from");
            String serverDomain = ch.getServerName().serverName;
            boolean b = ConnectionRegistry.getInstance().getItem(XmppS2sComponent.loadKeyStore(), sessionId) != null;
            // A missing session is logged, but the reply is still queued, carrying false.
            if (!b) {
                Log.logSevere("DialBackVerifyFailed: From " + connection.getAttribute("from") + " session=" + sessionId + " not found");
            }
            ch.addHandler(new VerifyStanza(this, domain, b, serverDomain, id));
        }
        // Both branches return null as the next stream phase.
        return null;
    }

    @Override
    public StreamPhase process(Channel channel)
    {
        return handleVerify((TimeoutConnection)channel);
    }
}
