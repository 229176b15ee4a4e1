package server;

import java.io.IOException;

/**
 * A client action on one connection of a call ("CallConnectionAction"): the call's route id, the
 * address of the connection acted on and the party that connection is linked to. ServerCore fills
 * the link from the call's participants before the action reaches CallManager, which hands it to
 * the call stored under the id.
 */
public class ActionTarget extends ActionVisitor {
    public VersionedId id;
    public Target address;
    public Target link;

    @Override
    public PbxActionSerializer getSerializer() {
        return CallConnectionProcessor.INSTANCE;
    }

    @Override
    protected void writeContent(XmlWriter l) {
        super.writeContent(l);
        if (id != null) {
            l.writeAttribute("callId", id);
        }
        if (address != null) {
            l.writeAttribute("address", address);
        }
        if (link != null) {
            l.writeAttribute("link", link);
        }
    }

    @Override
    protected void readContent(StanzaBase t) throws IOException {
        super.readContent(t);
        id = t.connection.getVersionedId("callId");
        address = t.connection.getTarget("address");
        link = t.connection.getTarget("link");
    }
}
