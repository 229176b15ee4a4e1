package server;

import java.io.IOException;

/**
 * A client asks for a call to be placed ("CJ"): the number to dial, the extension, the caller id
 * to show. ServerCore hands it to the session handler as a CallRequest (handle: dial the number).
 * VuRequest and LoRequest carry the same fields for the other two CallRequest paths.
 */
public class CjRequest extends ActionVisitor {
    public static final Serializer SERIALIZER = new Serializer("CJ") {
        @Override
        public ActionVisitor createEmpty() {
            return new CjRequest();
        }
    };

    public String number;
    public ServerExtension extension;
    public CallerId callerId;

    @Override
    public PbxActionSerializer getSerializer() {
        return SERIALIZER;
    }

    /**
     * The request the session handler takes: the sender is the account it runs for.
     */
    public CallRequest toCallRequest() {
        CallRequest request = new CallRequest();
        request.from = fromAddress;
        request.owner = fromAddress;
        request.to = toAddress;
        request.number = number;
        request.extension = extension;
        request.callerId = callerId;
        return request;
    }

    @Override
    protected void readContent(StanzaBase t) throws IOException {
        super.readContent(t);
        number = t.connection.getAttribute("number");
        extension = t.connection.getExtensionTarget("extension");
        callerId = t.connection.getCallerId("callerId");
    }

    @Override
    protected void writeContent(XmlWriter l) {
        super.writeContent(l);
        if (number != null) {
            l.writeAttribute("number", (CharSequence) number);
        }
        if (extension != null) {
            l.writeAttribute("extension", extension);
        }
        if (callerId != null) {
            l.attribute("callerId", callerId);
        }
    }

    /**
     * The binary form: the action fields, then number, extension and caller id. One instance per
     * request type, so ServerCore tells the types apart by their serializer.
     */
    public abstract static class Serializer extends PbxActionSerializer {
        private final String name;

        Serializer(String name) {
            this.name = name;
        }

        @Override
        public void readBody(ActionVisitor action, RecordInput in, int version) throws IOException {
            super.readBody(action, in, version);
            CjRequest request = (CjRequest) action;
            request.number = in.readUTF();
            request.extension = in.readServerExtension();
            request.callerId = in.readCallerId();
        }

        @Override
        public void writeBody(ActionVisitor action, PacketWriter out) throws IOException {
            super.writeBody(action, out);
            CjRequest request = (CjRequest) action;
            out.writeUTF(request.number);
            out.writeServerExtension(request.extension);
            out.writeCallerId(request.callerId);
        }

        @Override
        protected boolean equalsBody(ActionVisitor action, Object o, boolean strict) {
            if (action == o) {
                return true;
            }
            if (action == null || o == null || !super.equalsBody(action, o, strict)) {
                return false;
            }
            CjRequest a = (CjRequest) action;
            CjRequest b = (CjRequest) o;
            return java.util.Objects.equals(a.number, b.number) && java.util.Objects.equals(a.extension, b.extension)
                    && java.util.Objects.equals(a.callerId, b.callerId);
        }

        @Override
        public String getEventName() {
            return name;
        }
    }
}
