package server;

import java.io.IOException;

/**
 * A conference room as the PBX model publishes it (Selection.sync): the history key (the room's
 * extension), the room's address with its number, and pin, type, description, password and name.
 */
public class RoomUpdate extends MemberUpdateEvent {
    public String historyKey;
    public OriginalNumberExtension room;
    public String pin;
    public String type;
    public String description;
    public String password;
    public String name;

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
        pin = in.connection.getAttribute("pin"); //$NON-NLS-1$
        type = in.connection.getAttribute("type"); //$NON-NLS-1$
        description = in.connection.getAttribute("description"); //$NON-NLS-1$
        password = in.connection.getAttribute("password"); //$NON-NLS-1$
        name = in.connection.getAttribute("name"); //$NON-NLS-1$
    }

    @Override
    protected void writeContent(XmlWriter out) {
        writeHeader(out);
        out.attribute("key", (CharSequence) historyKey).attribute("room", room) //$NON-NLS-1$ //$NON-NLS-2$
                .attribute("pin", (CharSequence) pin).attribute("type", (CharSequence) type) //$NON-NLS-1$ //$NON-NLS-2$
                .attribute("description", (CharSequence) description) //$NON-NLS-1$
                .attribute("password", (CharSequence) password).attribute("name", (CharSequence) name) //$NON-NLS-1$ //$NON-NLS-2$
                .endElement();
        writeFooter(out);
    }

    /**
     * The binary form: the base fields, then key, room, pin, type, description, password, name.
     */
    public static class Serializer extends NotifyType {
        public static final Serializer INSTANCE = new Serializer();

        @Override
        public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
            super.read(e, in, v);
            RoomUpdate u = (RoomUpdate) e;
            u.historyKey = in.readUTF();
            u.room = in.readOriginalNumber();
            u.pin = in.readUTF();
            u.type = in.readUTF();
            u.description = in.readUTF();
            u.password = in.readUTF();
            u.name = in.readUTF();
        }

        @Override
        public void write(AbstractEvent e, PacketWriter out) throws IOException {
            super.write(e, out);
            RoomUpdate u = (RoomUpdate) e;
            out.writeUTF(u.historyKey);
            out.writeOriginalNumberExtension(u.room);
            out.writeUTF(u.pin);
            out.writeUTF(u.type);
            out.writeUTF(u.description);
            out.writeUTF(u.password);
            out.writeUTF(u.name);
        }

        @Override
        protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
            if (e1 == o)
                return true;
            if (e1 == null || o == null || !super.sameKind(e1, o, a))
                return false;
            RoomUpdate u1 = (RoomUpdate) e1;
            RoomUpdate u2 = (RoomUpdate) o;
            return java.util.Objects.equals(u1.historyKey, u2.historyKey) && java.util.Objects.equals(u1.room, u2.room)
                    && java.util.Objects.equals(u1.pin, u2.pin) && java.util.Objects.equals(u1.type, u2.type)
                    && java.util.Objects.equals(u1.description, u2.description)
                    && java.util.Objects.equals(u1.password, u2.password) && java.util.Objects.equals(u1.name, u2.name);
        }

        @Override
        public int getVersion() {
            return 0;
        }

        @Override
        public RoomUpdate createEmpty() {
            return new RoomUpdate();
        }

        @Override
        public String getEventName() {
            return "ConferenceRoom"; //$NON-NLS-1$
        }
    }
}
