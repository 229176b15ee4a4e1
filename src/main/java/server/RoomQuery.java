package server;

import java.io.IOException;

/**
 * A client asks to join the conference room roomNumber; the conference model creates the room if
 * needed and originates the join from the user's phone (backToBack: with the device's auto-answer
 * code, ConferenceJoinRequest / ChannelNumberResolver.localChannelName).
 */
public class RoomQuery extends ActionVisitor {
    /**
     * The binary form: the action fields, then room and backToBack.
     */
    public static final PbxActionSerializer SERIALIZER = new PbxActionSerializer() {
        @Override
        public void readBody(ActionVisitor action, RecordInput in, int version) throws IOException {
            super.readBody(action, in, version);
            RoomQuery query = (RoomQuery) action;
            query.roomNumber = in.readUTF();
            query.backToBack = in.readBoolean();
        }

        @Override
        public void writeBody(ActionVisitor action, PacketWriter out) throws IOException {
            super.writeBody(action, out);
            RoomQuery query = (RoomQuery) action;
            out.writeUTF(query.roomNumber);
            out.writeBoolean(query.backToBack);
        }

        @Override
        protected boolean equalsBody(ActionVisitor action, Object o, boolean strict) {
            if (action == o) {
                return true;
            }
            if (action == null || o == null || !super.equalsBody(action, o, strict)) {
                return false;
            }
            RoomQuery a = (RoomQuery) action;
            RoomQuery b = (RoomQuery) o;
            return a.backToBack == b.backToBack && java.util.Objects.equals(a.roomNumber, b.roomNumber);
        }

        @Override
        public ActionVisitor createEmpty() {
            return new RoomQuery();
        }

        @Override
        public String getEventName() {
            return "RoomQuery";
        }
    };

    public String roomNumber;
    public boolean backToBack;

    @Override
    public PbxActionSerializer getSerializer() {
        return SERIALIZER;
    }

    @Override
    protected void writeContent(XmlWriter l) {
        super.writeContent(l);
        if (roomNumber != null) {
            l.writeAttribute("room", (CharSequence) roomNumber);
        }
        l.writeAttribute("backToBack", backToBack);
    }

    @Override
    protected void readContent(StanzaBase t) throws IOException {
        super.readContent(t);
        roomNumber = t.connection.getAttribute("room");
        backToBack = t.connection.getBoolean("backToBack");
    }
}
