package server;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The stored state of one member (agent) of a queue: the agent's jid (the key it is kept under in
 * the member list), the queue and the other attributes of its "member" element, kept as read.
 */
public class MemberRecord extends AbstractStateHolder implements Keyed {
    public Jid key;
    public ExtensionAddress queue;
    public final Map attributes = new HashMap();

    @Override
    public Object getKey() {
        return key;
    }

    @Override
    public Serializer getTypedSerializer() {
        return Serializer.INSTANCE;
    }

    public void read(XmlElement member) {
        member.copyAttributesTo(attributes);
        attributes.remove("jid");
        attributes.remove("queue");
        key = member.getJid("jid");
        queue = member.getQueueTarget("queue");
    }

    /**
     * Adds a "member" element to the given parent.
     */
    public void write(XmlElement parent) {
        XmlElement member = new XmlElement(parent, "member", new HashMap(attributes));
        member.setJid("jid", key);
        member.setTarget("queue", queue);
    }

    /**
     * The jid, the queue and the other attributes (location, state, paused, presence) of the
     * element begun on the writer.
     */
    void writeAttributes(XmlWriter writer) {
        writer.writeAttribute("jid", key).writeAttribute("queue", queue);
        for (Iterator i = attributes.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            writer.writeAttribute((String) e.getKey(), (String) e.getValue());
        }
    }

    @Override
    protected void writeContent(XmlWriter writer) {
        writeHeader(writer);
        writeAttributes(writer);
        writer.endElement();
        writeFooter(writer);
    }

    @Override
    protected void readContent(StanzaBase reader) {
        readAddresses(reader);
        read(reader.connection);
        // the stanza's own attributes are none of the member's
        attributes.remove("xmlns");
        attributes.remove("to");
        attributes.remove("from");
    }

    /**
     * The binary form: the base fields, the jid, the queue, the other attributes.
     */
    public static class Serializer extends NotifyType {
        public static final Serializer INSTANCE = new Serializer();

        @Override
        public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
            super.read(e, in, v);
            MemberRecord m = (MemberRecord) e;
            m.key = in.readJid();
            m.queue = in.readExtensionAddress();
            m.attributes.clear();
            m.attributes.putAll(in.readStringMap());
        }

        @Override
        public void write(AbstractEvent e, PacketWriter out) throws IOException {
            super.write(e, out);
            MemberRecord m = (MemberRecord) e;
            out.writeJid(m.key);
            out.writeExtensionAddress(m.queue);
            out.writeStringMap(m.attributes);
        }

        @Override
        protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
            if (e1 == o)
                return true;
            if (e1 == null || o == null || !super.sameKind(e1, o, a))
                return false;
            MemberRecord m1 = (MemberRecord) e1;
            MemberRecord m2 = (MemberRecord) o;
            return java.util.Objects.equals(m1.key, m2.key) && java.util.Objects.equals(m1.queue, m2.queue)
                    && m1.attributes.equals(m2.attributes);
        }

        @Override
        public int getVersion() {
            return 0;
        }

        @Override
        public MemberRecord createEmpty() {
            return new MemberRecord();
        }

        @Override
        public String getEventName() {
            return "MemberRecord"; //$NON-NLS-1$
        }
    }
}
