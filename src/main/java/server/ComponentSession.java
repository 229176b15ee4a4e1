package server;

/**
 * The model's view of one extension: the user logged in on it, the device it rings, and the
 * agent values the PBX database holds for it (NeoAgent: agent location, NeoAgentMsg: agent
 * message). LinkUtil keeps user, extension and device pointing at each other.
 */
public class ComponentSession {
    private final Context context;
    private final ServerExtension extension;
    private final long dateOfCreation = System.currentTimeMillis();
    private ClientUser user;
    private DeviceState device;
    /**
     * The NeoAgent database value: the location the agent is logged in at, empty when logged off.
     */
    private String agentValue;
    private String agentMessage;
    private String statusMessage;
    /** The presence the extension's HUD user set. */
    private Presence presence;

    public ComponentSession(Context context, ServerExtension extension) {
        this.context = context;
        this.extension = extension;
    }

    public Context getContext() {
        return context;
    }

    public ServerExtension getServerExtension() {
        return extension;
    }

    public ServerExtension getExtension() {
        return extension;
    }

    /**
     * The key the extension is stored under on its device.
     */
    public ServerExtension getExtensionKey() {
        return extension;
    }

    public Target getNumber() {
        return extension;
    }

    public long getDateOfCreation() {
        return dateOfCreation;
    }

    public ClientUser getUser() {
        return user;
    }

    public void setUser(ClientUser user) {
        assert LinkUtil.inProgress;
        this.user = user;
    }

    public DeviceState getDevice() {
        return device;
    }

    public void setDevice(DeviceState device) {
        assert LinkUtil.inProgress;
        this.device = device;
    }

    /**
     * The name shown for channels owned by this extension: the linked user's full name, or null
     * while no user is linked.
     */
    public String getComponentName() {
        return user == null ? null : user.getFullName();
    }

    /**
     * The linked user's caller id; without a user, the extension with "Unknown" as the name.
     */
    public CallerId getCallerId() {
        return user == null ? CallerId.of(extension, "Unknown") : user.getCallerId();
    }

    public String getAgentValue() {
        return agentValue;
    }

    public void setAgentValue(String agentValue) {
        this.agentValue = agentValue;
    }

    public boolean isAgentLoggedIn() {
        return !StringUtils.isEmpty(agentValue);
    }

    public String getAgentMessage() {
        return agentMessage;
    }

    public void setAgentMessage(String agentMessage) {
        this.agentMessage = agentMessage;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public Presence getPresence() {
        return presence;
    }

    public void setPresence(Presence presence) {
        this.presence = presence;
    }

    /**
     * One line: extension, user, device, the agent values and the HUD presence.
     */
    public void appendSummary(Buffer buf) {
        LogFormat.appendField(buf, "extension", extension);
        LogFormat.appendField(buf, "user", user == null ? "null" : String.valueOf(user.getJid()));
        LogFormat.appendField(buf, "device", device == null ? "null" : device.toString());
        LogFormat.appendField(buf, "agent", agentValue);
        LogFormat.appendField(buf, "agentMessage", agentMessage);
        LogFormat.appendField(buf, "presence", presence == null ? "null" : presence.name());
        buf.append('\n');
    }

    public String toString() {
        return "Extension[" + extension + "]";
    }
}
