package server;

/**
 * A notice about a call shown to a client ("CallNotice"): the call and the text.
 */
public class CallNotice extends AbstractStateHolder {
    public VersionedId callId;
    public String text;

    @Override
    public CallNoticeSerializer getTypedSerializer() {
        return CallNoticeSerializer.INSTANCE;
    }

    @Override
    public ObjectSerializer getSerializer() {
        return getTypedSerializer();
    }

    @Override
    protected void writeContent(XmlWriter out) {
        writeHeader(out);
        out.attribute("callId", callId).attribute("text", (CharSequence) text).endElement();
        writeFooter(out);
    }

    @Override
    protected void readContent(StanzaBase in) {
        callId = in.connection.getVersionedId("callId");
        text = in.connection.getAttribute("text");
    }
}
