package server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The HUD's view of one call ("Call"), keyed by the call's route id: the server hosting it, its
 * primary address, priority, creation time, kind (state) and its connections. CallSession builds
 * one on every sync; the registered RequestHandlers may rework it first and decide through handled
 * whether it is published. (The AMI agent callback event is AgentCallbackEvent.)
 */
public class CallInfo extends AbstractIdentifiedEvent {
    public ServerName hostId;
    public Target primaryTarget;
    public MessagePriority priority;
    public long created;
    public ConferenceType state;
    public CallConnection[] connections = new CallConnection[0];
    /**
     * The result a claiming RequestHandler hands back: false keeps the call info unpublished.
     */
    public boolean handled = true;

    public CallInfo() {
    }

    public CallInfo(VersionedId id) {
        super(id);
    }

    /**
     * Appends a connection (a RequestHandler adding one, e.g. KickCommand).
     */
    public void addConnection(CallConnection connection) {
        CallConnection[] grown = new CallConnection[connections.length + 1];
        System.arraycopy(connections, 0, grown, 0, connections.length);
        grown[connections.length] = connection;
        connections = grown;
    }

    /**
     * The connection of the call's primary address, or null.
     */
    public CallConnection getSource() {
        for (int i = 0; i < connections.length; i++) {
            if (primaryTarget != null && primaryTarget.equals(connections[i].address)) {
                return connections[i];
            }
        }
        return null;
    }

    /**
     * Another connection linked to the given one, or null.
     */
    public CallConnection getPeer(CallConnection connection) {
        for (int i = 0; i < connections.length; i++) {
            if (connections[i] != connection && connection.address.equals(connections[i].link)) {
                return connections[i];
            }
        }
        return null;
    }

    @Override
    public CallSerializer getTypedSerializer() {
        return CallSerializer.INSTANCE;
    }

    @Override
    protected void readContent(StanzaBase reader) {
        readFromStream(reader);
        hostId = reader.connection.getServerRef("hostId");
        primaryTarget = reader.connection.getTarget("primaryTarget");
        priority = MessagePriority.forName(reader.connection.getAttribute("priority"));
        created = reader.connection.getLong("created");
        state = ConferenceType.forType(reader.connection.getAttribute("state"));
        List list = new ArrayList();
        for (Iterator it = reader.connection.getChildElements().iterator(); it.hasNext();) {
            Object child = it.next();
            if (child instanceof XmlElement) {
                list.add(CallConnection.fromXml((XmlElement) child));
            }
        }
        connections = (CallConnection[]) list.toArray(new CallConnection[list.size()]);
    }

    @Override
    protected void writeContent(XmlWriter writer) {
        // The connections are child elements, so the start tag is ended after the attributes.
        writeHeader(writer);
        super.writeContent(writer);
        writer.writeAttribute("hostId", hostId);
        writer.writeAttribute("primaryTarget", primaryTarget);
        writer.writeAttribute("priority", priority == null ? null : priority.name);
        writer.writeAttribute("created", created);
        writer.writeAttribute("state", state == null ? null : state.type);
        writer.endElement();
        for (int i = 0; i < connections.length; i++) {
            connections[i].writeState(writer);
        }
        writeFooter(writer);
    }
}
