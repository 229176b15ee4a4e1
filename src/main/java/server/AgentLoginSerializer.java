package server;

import java.io.IOException;

/**
 * Serializer of a manager's agent login or logout (AgentLoginRequest, "AgentLoginAction"): the PBX
 * action fields, then extension, location, manager, message and the login flag.
 */
public class AgentLoginSerializer extends PbxActionSerializer {
    public static final AgentLoginSerializer INSTANCE = new AgentLoginSerializer();

    @Override
    public void readBody(ActionVisitor action, RecordInput in, int version) throws IOException {
        super.readBody(action, in, version);
        AgentLoginRequest request = (AgentLoginRequest) action;
        request.extension = in.readUTF();
        request.location = in.readDeviceId();
        request.managerId = in.readUTF();
        request.message = in.readUTF();
        request.on = in.readBoolean();
    }

    @Override
    public void writeBody(ActionVisitor action, PacketWriter out) throws IOException {
        super.writeBody(action, out);
        AgentLoginRequest request = (AgentLoginRequest) action;
        out.writeUTF(request.extension);
        out.writeDeviceId(request.location);
        out.writeUTF(request.managerId);
        out.writeUTF(request.message);
        out.writeBoolean(request.on);
    }

    @Override
    public AgentLoginRequest createEmpty() {
        return new AgentLoginRequest();
    }

    @Override
    public String getEventName() {
        return "AgentLoginAction";
    }
}
