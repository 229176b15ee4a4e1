package server;

/**
 * A command on a call ("CallCommand"): the call and the command name.
 */
public class CallCommandMessage extends AbstractStateHolder {
    public VersionedId callId;
    public String command;

    @Override
    public CallCommandSerializer getTypedSerializer() {
        return CallCommandSerializer.INSTANCE;
    }

    @Override
    public ObjectSerializer getSerializer() {
        return getTypedSerializer();
    }

    @Override
    protected void writeContent(XmlWriter out) {
        writeHeader(out);
        out.attribute("callId", callId).attribute("command", (CharSequence) command).endElement();
        writeFooter(out);
    }

    @Override
    protected void readContent(StanzaBase in) {
        callId = in.connection.getVersionedId("callId");
        command = in.connection.getAttribute("command");
    }
}
