/*
 * Per-user chat entry in a roster. It tracks the user's presence through a child status action and
 * routes incoming events. dispatch sends retained presence packets, subscriptions and forwards to
 * their own handlers, and non-retained events go straight to EntryRegistry.handleRemoved.
 * Subscription handling can reply with the user's status text. When history is enabled, messages
 * are appended as XML to a per-user history file. Several accessors read the current User
 * snapshot, which is null until one is computed.
 */
package server;

import java.io.File;
import java.util.Map;

public abstract class ChatSession extends ChannelEvent {
    private final ChannelStatusAction chatState;
    private File logFile;
    /**
     * Element name for each history entry written by storeMessage.
     */
    private static final NamePair CHAT_KEY = new NamePair("u:m", "Chat");

    protected ChatSession(RosterContainer source, Jid jid) {
        super(source, jid);

        // Built after super so that the owner session is already set.
        this.chatState = new ChannelStatusAction(this.owner, this);

        addChild(this.chatState);
    }

    @Override
    protected void onVisit(ChangeTracker pack, Visitor v) {
        // The visit goes ahead only when no timestamp exists for this server's root or that
        // timestamp is older than the user's data timestamp; otherwise it is skipped. The
        // comparison casts current, so current must be set whenever a timestamp exists.
        VersionStamp lts = pack.newTimestamp("SERVER:DATA:" + getServer().getRoot());

        if ((lts == null) || (lts.isBefore(((User) this.current).dataTimestamp)))
            super.onVisit(pack, v);
    }

    public ServerComponent getServer() {
        return (ServerComponent) getSource().getContext();
    }

    public ServerExtension getExtensionInfo() {
        User du = (User) this.current;

        // Null when no User snapshot has been computed yet.
        return du == null ? null : du.extensionNumber;
    }

    public DeviceId getCallerSession() {
        assert (this.current != null);

        return ((User) this.current).deviceId;
    }

    public String getCallerName() {
        assert (this.current != null);

        // Reached only with assertions off; it returns an empty name instead of failing.
        if (this.current == null) {
            return "";
        }

        // Example: fullName X and extension 101 give X<101>. Extension info must not be null here.
        String name = ((User) this.current).fullName + "<" + getExtensionInfo().extension + ">";

        return name;
    }

    public Jid getJid() {
        return (Jid) getPayload();
    }

    public String getFullName() {
        assert (this.current != null);

        return ((User) this.current).fullName;
    }

    @Override
    protected AbstractEvent computeCurrent() {
        ListTimestampState p = new ListTimestampState();

        p.loginId = ((Jid) getPayload());

        // Before any User snapshot exists, a new zero stamp is used.
        p.listStamp = (this.current == null ? new VersionStamp(0L) : ((User) this.current).listTimestamp);

        return p;
    }

    public void applyEvent(PresencePacket event) {
        this.chatState.applyEvent(event);
    }

    public void onEvent(GroupConfig gc) {
    }

    public Presence getPresence() {
        return this.chatState.getStatus();
    }

    public void setPresence(Presence presence, String message) {
        // A group entry keeps its status unchanged.
        if (!isGroup())
            this.chatState.setStatus(presence, message);
    }

    public String getPresenceMessage() {
        return this.chatState.getMessageText();
    }

    /**
     * Only the user's own presence sets it; a contact's presence (one that came over a server link)
     * goes on to the user's clients.
     */
    private boolean handlePresence(PresencePacket packet) {
        if (!getJid().equals(packet.fromAddress)) {
            EntryRegistry.INSTANCE.handleRemoved(packet);
            return true;
        }
        setPresence(packet.show, packet.message);

        return true;
    }

    public void dispatch(AbstractEvent event) {
        // Non-retained events go to the registry whatever their kind; retained events of any other
        // kind are ignored.
        if (event.retained) {
            if (event.hasSameFactory(ServerRegistry.TYPE_PresencePacket)) {
                handlePresence((PresencePacket) event);
            } else if (event.hasSameFactory(ServerRegistry.SUBSCRIPTION_FACTORY)) {
                handleSubscription(event);
            } else if (event.hasSameFactory(ServerRegistry.FORWARD_FACTORY)) {
                forwardIfAllowed(event);
            }
        } else {
            EntryRegistry.INSTANCE.handleRemoved(event);
        }
    }

    private void forwardIfAllowed(AbstractEvent event) {
        if (isMember(event.fromAddress))
            EntryRegistry.INSTANCE.handleRemoved(event);
    }

    private void handleSubscription(AbstractEvent event) {
        Presence status = this.chatState.getStatus();

        // A sender that is not allowed gets a newly built subscribe stanza made from the event's
        // addresses, and processing stops.
        if (!isAllowed(event.fromAddress)) {
            PresenceStanza error = new PresenceStanza(PresenceType.subscribe, event.fromAddress, event.toAddress);

            EntryRegistry.INSTANCE.handleRemoved(error);

            return;
        }

        // A member's subscription is passed on and recorded only when the user is not busy.
        if ((isMember(event.fromAddress)) && (!status.isBusy())) {
            EntryRegistry.INSTANCE.handleRemoved(event);

            notifyListeners((ChatMessage) event, event.fromAddress);
        }

        // When the user is online and the sender belongs to this server's root, a normal message
        // goes back to the sender. It carries the user's status text, or the status code if that
        // text is empty, and is also recorded.
        if ((status.isOnline()) && (event.fromAddress.server.equals(getServer().getRoot()))) {
            String message = this.chatState.getMessageText();

            if (StringUtils.isEmpty(message)) {
                message = status.getCode();
            }

            ChatMessage msg = new ChatMessage();
            msg.type = MessageType.normal;
            msg.fromAddress = ((Jid) getPayload());
            msg.toAddress = event.fromAddress;
            msg.body = message;

            EntryRegistry.INSTANCE.handleRemoved(msg);
            notifyListeners(msg, msg.toAddress);
        }

    }

    protected boolean isAllowed(Jid jid) {
        return true;
    }

    private void notifyListeners(ChatMessage msg, Jid jid) {
        // With history off, neither the recipient's client session nor this entry stores anything.
        if (!Config.XMPP_HISTORY_ENABLED.getValue()) {
            return;
        }
        // If no agent session exists for that address, only this entry's history file receives the
        // message.
        HudClientSession session = (HudClientSession) ModelService.instance.core.localServer.agentContainer.getItem(jid);

        if (session != null) {
            session.storeMessage(msg);
        }
        storeMessage(msg);
    }

    protected void storeMessage(ChatMessage msg) {
        try {
            // The history file is looked up and created once per instance, on the first store.
            if (this.logFile == null) {
                this.logFile = ConfigManager.instance.getHistoryFile((Jid) getPayload());

                FileUtils2.ensureFile(this.logFile);
            }

            long xs = System.currentTimeMillis();

            XmlElement c = new XmlElement(CHAT_KEY);
            c.setLong("ts", xs);
            c.setJid("f", msg.fromAddress);
            c.setJid("to", msg.toAddress);
            XmlElement xe = new XmlElement(c, "e");
            XmlElement xpre = new XmlElement(xe, "p");
            XmlElement xf = new XmlElement(xe, "f");

            if (!StringUtils.isEmpty(msg.xhtml))
                xf.addText(msg.xhtml);
            if (msg.body != null)
                xpre.addText(new String(Base64Codec.encode(msg.body.getBytes())));

            XmlElement.appendToFile(this.logFile, c);
        } catch (Throwable t) {
            Log.logException(t);
        }
    }

    protected boolean isMember(Jid jid) {
        if (getSource().findEntry(jid) != null) {
            return true;
        }

        return true;
    }

    @Override
    public String toString() {
        return "" + getPayload() + "-" + getPresence();
    }

    public void onStart() {
    }

    public void addAttributes(XmlElement xmle) {
        // A current User snapshot is required, because getFullName and getCallerSession read it.
        xmle.addAttribute("jid", ((Jid) getPayload()).toString());
        xmle.addAttribute("callerName", getCallerName().toString());
        xmle.addAttribute("fullName", getFullName());
        xmle.addAttribute("presenceMessage", getPresenceMessage());
        xmle.setPresence("presence", getPresence());
        xmle.setDeviceId("deviceId", getCallerSession());
        if (getExtensionInfo() != null) {
            xmle.addAttribute("ext", getExtensionInfo().extension);
        }

        if (this.current != null)
            xmle.setBoolean("inHUD", ((User) this.current).inHud);
    }

    public void onUpdate(String name, Map ev) {
    }

    public boolean accepts(AbstractEvent ev) {
        return true;
    }

    public boolean isGroup() {
        return false;
    }
}
