package server;

/**
 * Connection used to verify a server agent's dialback key; general event and element handling is
 * not expected here.
 */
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
        return new XmlDocumentWriter(transport, connection, this);
    }

    @Override
    public void start() {
        // Does nothing until both the server agent and the stream writer exist.
        if (serverAgent == null) {
            return;
        }
        if (streamWriter == null) {
            return;
        }
        streamWriter.reset();
        streamWriter.flush();
    }

    @Override
    public void stop() {
        // The server agent is told of the closed connection before the base class stops.
        if (serverAgent != null && connection != null) {
            serverAgent.connectionClosed(getSessionInfo().connection.serverName);
        }
        super.stop();
    }

    public String getServerHost() {
        return connection.getAddress().host;
    }

    @Override
    public void onElement(XmlElement element) {
        TrackerRegistry.INSTANCE.recordRendered(this, element);
        // Sends db:verify carrying the dialback key; assumes setServerAgent was called first.
        this.streamWriter.startElement("db:verify")
                .attribute("from", (CharSequence) this.serverAgent.getLocalServer().serverName)
                .attribute("to", (CharSequence) this.serverAgent.getRemoteDomain())
                .attribute("id", (CharSequence) this.serverAgent.getStreamId())
                .closeStartTag().text(this.serverAgent.getDialbackKey())
                .endElement("db:verify");
        Log.logFinest("Trying to check auth for " + this.serverAgent.getRemoteDomain() + " from " + this.serverAgent.getLocalServer().serverName);
        this.streamWriter.flush();
    }

    @Override
    public void onMessage(String name) {
        // The connection is closed after reporting the response, so each connection verifies once.
        this.serverAgent.handleVerifyResponse(name, getSessionInfo().connection.serverName);
        this.connection.disconnect();
    }

    @Override
    public void processElement(XmlElement element) {
        assert false;
    }
}
