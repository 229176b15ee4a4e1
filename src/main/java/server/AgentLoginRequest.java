package server;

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
}
