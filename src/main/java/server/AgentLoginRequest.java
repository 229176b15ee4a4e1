package server;

import java.io.IOException;

/**
 * A manager logs an agent in or out of the queues (NeoAgent): the agent's extension, the location
 * (device) it takes calls at, the manager's extension, an optional status message, and whether
 * this is a login (on) or a logout. PbxQueueModel.handleEvent writes it to the PBX database
 * (NeoAgent, NeoAgentLastLoc, NeoAgentMsg).
 */
public class AgentLoginRequest extends ActionVisitor {
    public String extension;
    public DeviceId location;
    public String managerId;
    public String message;
    public boolean on;

    @Override
    public AgentLoginSerializer getSerializer() {
        return AgentLoginSerializer.INSTANCE;
    }

    @Override
    protected void readContent(StanzaBase t) throws IOException {
        super.readContent(t);
        extension = t.connection.getAttribute("extension");
        location = t.connection.getDeviceId("location");
        managerId = t.connection.getAttribute("managerId");
        message = t.connection.getAttribute("message");
        on = t.connection.getBoolean("on");
    }

    @Override
    protected void writeContent(XmlWriter l) {
        super.writeContent(l);
        if (extension != null) {
            l.writeAttribute("extension", (CharSequence) extension);
        }
        if (location != null) {
            l.writeAttribute("location", location);
        }
        if (managerId != null) {
            l.writeAttribute("managerId", (CharSequence) managerId);
        }
        if (message != null) {
            l.writeAttribute("message", (CharSequence) message);
        }
        l.writeAttribute("on", on);
    }
}
