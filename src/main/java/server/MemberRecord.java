package server;

import java.util.HashMap;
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

    @Override
    protected void writeContent(XmlWriter writer) {
        writeHeader(writer);
        writer.writeAttribute("jid", key).writeAttribute("queue", queue);
        writer.endElement();
        writeFooter(writer);
    }

    @Override
    protected void readContent(StanzaBase reader) {
        readAddresses(reader);
        key = reader.connection.getJid("jid");
        queue = reader.connection.getQueueTarget("queue");
    }
}
