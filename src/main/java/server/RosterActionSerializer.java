package server;

import java.io.IOException;

/**
 * Serializer of a client's roster change (ActionRequest, "RosterAction"): the action fields, then
 * the action name, contact jid and address, display name, group id and group name.
 */
public class RosterActionSerializer extends ActionSerializer {
    public static final RosterActionSerializer INSTANCE = new RosterActionSerializer();

    @Override
    public void readFields(ActionDispatcher x, RecordInput in, int version) throws IOException {
        super.readFields(x, in, version);
        ActionRequest request = (ActionRequest) x;
        request.action = in.readUTF();
        request.jid = in.readJid();
        request.address = in.readUTF();
        request.displayName = in.readUTF();
        request.groupId = in.readUTF();
        request.groupName = in.readUTF();
    }

    @Override
    public void writeFields(ActionDispatcher x, PacketWriter out) throws IOException {
        super.writeFields(x, out);
        ActionRequest request = (ActionRequest) x;
        out.writeUTF(request.action);
        out.writeJid(request.jid);
        out.writeUTF(request.address);
        out.writeUTF(request.displayName);
        out.writeUTF(request.groupId);
        out.writeUTF(request.groupName);
    }

    @Override
    public ActionRequest createEmpty() {
        return new ActionRequest();
    }

    @Override
    public String getEventName() {
        return "RosterAction";
    }
}
