package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The live members of one queue, as the member list collects them for a client: the server
 * component they come from, the queue, the members (MemberRecord) and the owner stamp of the queue
 * list.
 */
public class MembersUpdate extends AbstractStateHolder {
    public Object key;
    public ExtensionAddress address;
    public List members;
    public VersionStamp ownerCode;

    @Override
    public Serializer getTypedSerializer() {
        return Serializer.INSTANCE;
    }

    @Override
    protected void writeContent(XmlWriter writer) {
        writeHeader(writer);
        writer.writeAttribute("server", (ServerName) key);
        writer.writeAttribute("queue", address).writeAttribute("owner", ownerCode);
        writer.endElement();
        if (members != null) {
            for (Iterator i = members.iterator(); i.hasNext();) {
                MemberRecord member = (MemberRecord) i.next();
                writer.openTag("member");
                member.writeAttributes(writer);
                writer.closeDocument();
            }
        }
        writeFooter(writer);
    }

    @Override
    protected void readContent(StanzaBase reader) {
        readAddresses(reader);
        key = reader.connection.getServerRef("server");
        address = reader.connection.getQueueTarget("queue");
        ownerCode = reader.connection.getDate("owner");
        members = new ArrayList();
        for (Iterator i = reader.connection.getChildElements().iterator(); i.hasNext();) {
            XmlElement child = (XmlElement) i.next();
            if (child.name.equals("member")) {
                MemberRecord member = new MemberRecord();
                member.read(child);
                members.add(member);
            }
        }
    }

    /**
     * The binary form: the base fields, the server, the queue, the owner stamp, then the number of
     * members and each member's jid, queue and other attributes.
     */
    public static class Serializer extends NotifyType {
        public static final Serializer INSTANCE = new Serializer();

        @Override
        public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
            super.read(e, in, v);
            MembersUpdate u = (MembersUpdate) e;
            u.key = in.readServerName();
            u.address = in.readExtensionAddress();
            u.ownerCode = in.readVersionStamp();
            u.members = new ArrayList();
            for (int n = in.readInt(); n > 0; n--) {
                MemberRecord member = new MemberRecord();
                member.key = in.readJid();
                member.queue = in.readExtensionAddress();
                member.attributes.putAll(in.readStringMap());
                u.members.add(member);
            }
        }

        @Override
        public void write(AbstractEvent e, PacketWriter out) throws IOException {
            super.write(e, out);
            MembersUpdate u = (MembersUpdate) e;
            out.writeServerName((ServerName) u.key);
            out.writeExtensionAddress(u.address);
            out.writeVersionStamp(u.ownerCode);
            out.writeInt(u.members == null ? 0 : u.members.size());
            if (u.members != null) {
                for (Iterator i = u.members.iterator(); i.hasNext();) {
                    MemberRecord member = (MemberRecord) i.next();
                    out.writeJid(member.key);
                    out.writeExtensionAddress(member.queue);
                    out.writeStringMap(member.attributes);
                }
            }
        }

        @Override
        protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
            if (e1 == o)
                return true;
            if (e1 == null || o == null || !super.sameKind(e1, o, a))
                return false;
            MembersUpdate u1 = (MembersUpdate) e1;
            MembersUpdate u2 = (MembersUpdate) o;
            return java.util.Objects.equals(u1.key, u2.key) && java.util.Objects.equals(u1.address, u2.address)
                    && java.util.Objects.equals(u1.ownerCode, u2.ownerCode)
                    && java.util.Objects.equals(u1.members, u2.members);
        }

        @Override
        public int getVersion() {
            return 0;
        }

        @Override
        public MembersUpdate createEmpty() {
            return new MembersUpdate();
        }

        @Override
        public String getEventName() {
            return "MembersUpdate"; //$NON-NLS-1$
        }
    }
}
