package server;

/**
 * A client asks for a call ("CallRequest"), the wire form of a CallRequest: the number or the
 * extension to call, the caller id to show and whether it is a call inside the PBX.
 */
public class CallRequestMessage extends AbstractStateHolder {
    public String number;
    public ServerExtension extension;
    public CallerId callerId;
    public boolean internal;

    @Override
    public CallRequestSerializer getTypedSerializer() {
        return CallRequestSerializer.INSTANCE;
    }

    @Override
    public ObjectSerializer getSerializer() {
        return getTypedSerializer();
    }

    @Override
    protected void writeContent(XmlWriter out) {
        writeHeader(out);
        out.attribute("number", (CharSequence) number).attribute("extension", extension).attribute("callerId", callerId).attribute("internal", internal).endElement();
        writeFooter(out);
    }

    @Override
    protected void readContent(StanzaBase in) {
        number = in.connection.getAttribute("number");
        extension = in.connection.getExtensionTarget("extension");
        callerId = in.connection.getCallerId("callerId");
        internal = in.connection.getBoolean("internal");
    }

    /**
     * The request the session handler takes; the sender is the account it runs for.
     */
    public CallRequest toCallRequest() {
        CallRequest request = new CallRequest();
        request.from = fromAddress;
        request.owner = fromAddress;
        request.to = toAddress;
        request.number = number;
        request.extension = extension;
        request.callerId = callerId;
        request.internal = internal;
        return request;
    }
}
