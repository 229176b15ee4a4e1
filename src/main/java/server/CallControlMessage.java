package server;

/**
 * A control of a call towards an extension ("CallControl"): the call, the action and the extension
 * it goes to.
 */
public class CallControlMessage extends AbstractStateHolder {
    public VersionedId callId;
    public String action;
    public ServerExtension target;

    @Override
    public CallControlSerializer getTypedSerializer() {
        return CallControlSerializer.INSTANCE;
    }

    @Override
    public ObjectSerializer getSerializer() {
        return getTypedSerializer();
    }

    @Override
    protected void writeContent(XmlWriter out) {
        writeHeader(out);
        out.attribute("callId", callId).attribute("action", (CharSequence) action).attribute("target", target).endElement();
        writeFooter(out);
    }

    @Override
    protected void readContent(StanzaBase in) {
        callId = in.connection.getVersionedId("callId");
        action = in.connection.getAttribute("action");
        target = in.connection.getExtensionTarget("target");
    }
}
