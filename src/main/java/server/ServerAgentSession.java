/*
 * Session that checks a peer server's authorization. Once setServerAgent has been called, start
 * opens the XML stream, and readState sends a db:verify element carrying the agent's addresses,
 * host and auth key. onMessage then hands the peer's answer to the agent and disconnects. stop
 * reports an auth failure when an agent and connection are present. The client-side callbacks only
 * assert false.
 */
package server;

public class ServerAgentSession extends TimeoutConnection {
    private S2sServerConnection serverAgent;

    public ServerAgentSession(ConnectionRegistry parent, JobCallback connection, SessionFactory sessionFactory) {
        super(parent, connection, sessionFactory, new SessionBase(Config2.INSTANCE_SERVER_ID.getValue()));
    }

    @Override
    public EventListenerRegistry createSettings() {
        assert false;
        return null;
    }

    @Override
    public void onEvent(AbstractEvent event) {
        assert false;
    }

    public void setServerAgent(S2sServerConnection sa) {
        this.serverAgent = sa;
    }

    @Override
    protected XmlWriter createStream() {
        return new XmlDocumentWriter(utf8Encoder, connection, this);
    }

    @Override
    public void start() {
        // Without an agent or a stream, start writes nothing.
        if (serverAgent == null) {
            return;
        }
        if (stream == null) {
            return;
        }
        ((XmlDocumentWriter) stream).openStream();
        stream.flush();
    }

    @Override
    public void stop() {
        if (serverAgent != null && connection != null) {
            // Reports an auth failure only while both an agent and the connection are present, and
            // does so before the base class stops the session.
            serverAgent.onAuthFailed(getCapabilities().owner.serverName);
        }
        super.stop();
    }

    public String getServerHost() {
        return getCapabilities().host;
    }

    @Override
    public void readState(XmlElement element) {
        TrackerRegistry.INSTANCE.recordRendered(this, element);
        // Requires serverAgent to be set. The auth key goes out through text(), so it is written
        // as given, without escaping.
        this.stream.startElement("db:verify")
                .attribute("from", (CharSequence) this.serverAgent.getLocalTo())
                .attribute("to", (CharSequence) this.serverAgent.getRemoteFrom())
                .attribute("id", (CharSequence) this.serverAgent.getHost())
                .closeStartTag().text(this.serverAgent.getAuthKey())
                .endElement("db:verify");
        Log.logFinest("Trying to check auth for " + this.serverAgent.getRemoteFrom() + " from " + this.serverAgent.getLocalTo());
        this.stream.flush();
    }

    @Override
    public void onMessage(String name) {
        // The answer is handed to the agent before the connection is closed.
        this.serverAgent.sendAuthResult(name, getCapabilities().owner.serverName);
        this.connection.disconnect();
    }

    @Override
    public void processElement(XmlElement element) {
        assert false;
    }

    @Override
    public void handleUser(User user) {
        assert false;
    }
}
