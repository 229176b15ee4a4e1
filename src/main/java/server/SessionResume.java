package server;

/**
 * A client takes up its session again ("SessionResume"): the stamp of the last state it has, so
 * only what changed since is sent.
 */
public class SessionResume extends AbstractStateHolder {
    public VersionStamp timestamp;

    @Override
    public SessionResumeSerializer getTypedSerializer() {
        return SessionResumeSerializer.INSTANCE;
    }

    @Override
    public ObjectSerializer getSerializer() {
        return getTypedSerializer();
    }

    @Override
    protected void writeContent(XmlWriter out) {
        writeHeader(out);
        out.attribute("timestamp", timestamp).endElement();
        writeFooter(out);
    }

    @Override
    protected void readContent(StanzaBase in) {
        timestamp = in.connection.getDate("timestamp");
    }
}
