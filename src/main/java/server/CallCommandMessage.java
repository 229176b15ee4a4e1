package server;

/**
 * A command on a call ("CallCommand"): the call and the command name.
 */
public class CallCommandMessage extends AbstractStateHolder {
    public VersionedId callId;
    public String command;

    @Override
    public CallCommandSerializer getState2() {
        return CallCommandSerializer.INSTANCE;
    }

    @Override
    public ObjectSerializer getSerializer() {
        return getState2();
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
