package server;

import java.io.IOException;

/**
 * A client moves the party target from the conference room sourceRoom to targetRoom: the party is
 * hung up in the source room and, once it has left, joined to the target room.
 */
public class TransferRequest extends ActionVisitor {
    /**
     * The binary form: the action fields, then sourceRoom, targetRoom and target.
     */
    public static final PbxActionSerializer SERIALIZER = new PbxActionSerializer() {
        @Override
        public void readBody(ActionVisitor action, RecordInput in, int version) throws IOException {
            super.readBody(action, in, version);
            TransferRequest request = (TransferRequest) action;
            request.sourceRoom = in.readUTF();
            request.targetRoom = in.readUTF();
            request.target = in.readCallerId();
        }

        @Override
        public void writeBody(ActionVisitor action, PacketWriter out) throws IOException {
            super.writeBody(action, out);
            TransferRequest request = (TransferRequest) action;
            out.writeUTF(request.sourceRoom);
            out.writeUTF(request.targetRoom);
            out.writeCallerId(request.target);
        }

        @Override
        protected boolean equalsBody(ActionVisitor action, Object o, boolean strict) {
            if (action == o) {
                return true;
            }
            if (action == null || o == null || !super.equalsBody(action, o, strict)) {
                return false;
            }
            TransferRequest a = (TransferRequest) action;
            TransferRequest b = (TransferRequest) o;
            return java.util.Objects.equals(a.sourceRoom, b.sourceRoom) && java.util.Objects.equals(a.targetRoom, b.targetRoom)
                    && java.util.Objects.equals(a.target, b.target);
        }

        @Override
        public ActionVisitor createEmpty() {
            return new TransferRequest();
        }

        @Override
        public String getEventName() {
            return "TransferRequest";
        }
    };

    public String sourceRoom;
    public String targetRoom;
    public CallerId target;

    @Override
    public PbxActionSerializer getSerializer() {
        return SERIALIZER;
    }

    @Override
    protected void writeContent(XmlWriter l) {
        super.writeContent(l);
        if (sourceRoom != null) {
            l.writeAttribute("sourceRoom", (CharSequence) sourceRoom);
        }
        if (targetRoom != null) {
            l.writeAttribute("targetRoom", (CharSequence) targetRoom);
        }
        if (target != null) {
            l.writeAttribute("target", target);
        }
    }

    @Override
    protected void readContent(StanzaBase t) throws IOException {
        super.readContent(t);
        sourceRoom = t.connection.getAttribute("sourceRoom");
        targetRoom = t.connection.getAttribute("targetRoom");
        target = t.connection.getCallerId("target");
    }
}
