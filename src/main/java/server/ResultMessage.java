package server;

/**
 * The answer to a server health check ("PBXCheckServerHealthResult"): it carries only its
 * addresses, the server that answers and the one that asked.
 */
public class ResultMessage extends AbstractEvent {

    @Override
    public ServerHealthResult getSerializer() {
        return ServerHealthResult.INSTANCE;
    }

    @Override
    protected void readContent(final StanzaBase t) {
        // The addresses are all there is; read() has taken them.
    }

    @Override
    protected void writeContent(final XmlWriter l) {
        writeHeader(l);
        l.closeDocument();
    }
}
