package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The agents logged in on a server (SubgraphContainer): the server and the agents' jids. Sent
 * before the status of each agent that has a caller id.
 */
public class ChildUpdate extends AbstractStateHolder {
    public ServerName ownerId;
    public List children;

    @Override
    public ObjectSerializer getSerializer() {
        return getTypedSerializer();
    }

    @Override
    public Serializer getTypedSerializer() {
        return Serializer.INSTANCE;
    }

    @Override
    protected void readContent(StanzaBase reader) {
        ownerId = reader.connection.getServerRef("server"); //$NON-NLS-1$
        children = new ArrayList();
        for (Iterator i = reader.connection.getChildElements().iterator(); i.hasNext();) {
            XmlElement child = (XmlElement) i.next();
            if (child.name.equals("agent")) { //$NON-NLS-1$
                children.add(child.getJid("jid")); //$NON-NLS-1$
            }
        }
    }

    @Override
    protected void writeContent(XmlWriter writer) {
        writeHeader(writer);
        writer.writeAttribute("server", ownerId); //$NON-NLS-1$
        writer.endElement();
        for (Iterator i = children.iterator(); i.hasNext();) {
            writer.openTag("agent").writeAttribute("jid", (Jid) i.next()).closeDocument(); //$NON-NLS-1$ //$NON-NLS-2$
        }
        writeFooter(writer);
    }

    /**
     * The binary form: the base fields, the server, the agents' jids.
     */
    public static class Serializer extends NotifyType {
        public static final Serializer INSTANCE = new Serializer();

        @Override
        public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
            super.read(e, in, v);
            ChildUpdate u = (ChildUpdate) e;
            u.ownerId = in.readServerName();
            u.children = in.readJidList();
        }

        @Override
        public void write(AbstractEvent e, PacketWriter out) throws IOException {
            super.write(e, out);
            ChildUpdate u = (ChildUpdate) e;
            out.writeServerName(u.ownerId);
            out.writeJidList(u.children);
        }

        @Override
        protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
            if (e1 == o)
                return true;
            if (e1 == null || o == null || !super.sameKind(e1, o, a))
                return false;
            ChildUpdate u1 = (ChildUpdate) e1;
            ChildUpdate u2 = (ChildUpdate) o;
            return java.util.Objects.equals(u1.ownerId, u2.ownerId) && java.util.Objects.equals(u1.children, u2.children);
        }

        @Override
        public int getVersion() {
            return 0;
        }

        @Override
        public ChildUpdate createEmpty() {
            return new ChildUpdate();
        }

        @Override
        public String getEventName() {
            return "AgentList"; //$NON-NLS-1$
        }
    }
}
