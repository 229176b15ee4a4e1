package server;

import java.io.IOException;

/**
 * A conference room is gone from the PBX model (Selection.sync of a dead room): the history key
 * (the room's extension) and the room's address with its number. The removal counterpart of
 * RoomUpdate, in the style of the other "Dead" events.
 */
public class RoomDead extends MemberRemovedEvent {
    public String historyKey;
    public OriginalNumberExtension room;

    public void setRoomHandle(OriginalNumberExtension room) {
        this.room = room;
        this.extension = room;
    }

    @Override
    public ObjectSerializer getSerializer() {
        return getTypedSerializer();
    }

    @Override
    public Serializer getTypedSerializer() {
        return Serializer.INSTANCE;
    }

    @Override
    protected void readContent(StanzaBase in) {
        historyKey = in.connection.getAttribute("key"); //$NON-NLS-1$
        room = in.connection.getOriginalNumberExtension("room"); //$NON-NLS-1$
    }

    @Override
    protected void writeContent(XmlWriter out) {
        writeHeader(out);
        out.attribute("key", (CharSequence) historyKey).attribute("room", room) //$NON-NLS-1$ //$NON-NLS-2$
                .endElement();
        writeFooter(out);
    }

    /**
     * The binary form: the base fields, then key and room.
     */
    public static class Serializer extends NotifyType {
        public static final Serializer INSTANCE = new Serializer();

        @Override
        public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
            super.read(e, in, v);
            RoomDead d = (RoomDead) e;
            d.historyKey = in.readUTF();
            d.room = in.readOriginalNumber();
        }

        @Override
        public void write(AbstractEvent e, PacketWriter out) throws IOException {
            super.write(e, out);
            RoomDead d = (RoomDead) e;
            out.writeUTF(d.historyKey);
            out.writeOriginalNumberExtension(d.room);
        }

        @Override
        protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
            if (e1 == o)
                return true;
            if (e1 == null || o == null || !super.sameKind(e1, o, a))
                return false;
            RoomDead d1 = (RoomDead) e1;
            RoomDead d2 = (RoomDead) o;
            return java.util.Objects.equals(d1.historyKey, d2.historyKey) && java.util.Objects.equals(d1.room, d2.room);
        }

        @Override
        public int getVersion() {
            return 0;
        }

        @Override
        public RoomDead createEmpty() {
            return new RoomDead();
        }

        @Override
        public String getEventName() {
            return "ConferenceRoomDead"; //$NON-NLS-1$
        }
    }
}
