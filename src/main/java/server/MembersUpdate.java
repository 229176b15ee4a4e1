package server;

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
    protected void writeContent(XmlWriter writer) {
        writeHeader(writer);
        writer.writeAttribute("queue", address).writeAttribute("owner", ownerCode);
        writer.endElement();
        if (members != null) {
            for (Iterator i = members.iterator(); i.hasNext();) {
                MemberRecord member = (MemberRecord) i.next();
                writer.openTag("member").writeAttribute("jid", member.key).closeDocument();
            }
        }
        writeFooter(writer);
    }

    @Override
    protected void readContent(StanzaBase reader) {
        readAddresses(reader);
        address = reader.connection.getQueueTarget("queue");
        ownerCode = reader.connection.getDate("owner");
    }
}
