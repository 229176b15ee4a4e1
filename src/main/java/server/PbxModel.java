package server;

import java.util.Iterator;
import java.util.List;

/**
 * The model of one PBX as seen over AMI: its channels, calls, conference rooms, devices,
 * extensions, queues, users and parking. It is the Context the parts are built on; the server
 * session hands it the AMI events, the connect and disconnect, and the requests of the HUD side.
 */
public class PbxModel extends Resource implements Context {
    private final PbxConnection serverInfo;
    private final ServerName serverName;
    private final Jid address;
    private final ChannelManager channels;
    private final CallManager calls;
    private final ConferenceModel conferences;
    private final DeviceRegistry devices;
    private final ExtensionRegistry extensions;
    private final ChannelNumberResolver numbers;
    private final PbxQueueModel queues;
    private final UserManager users;
    private final ParkingService parking;
    private final VoicemailContext voicemail;
    private boolean connected;

    public PbxModel(PbxConnection serverInfo, ServerSession session) {
        super(session);
        // The parts read the server name and the address from this model while they are built.
        this.serverInfo = serverInfo;
        this.serverName = serverInfo.getSession();
        this.address = new Jid(serverName, null);
        this.channels = new ChannelManager();
        this.calls = new CallManager(this);
        this.conferences = new ConferenceModel(this, channels);
        this.devices = new DeviceRegistry(this);
        this.extensions = new ExtensionRegistry(this);
        this.numbers = new ChannelNumberResolver(this);
        this.queues = new PbxQueueModel(this, channels);
        this.users = new UserManager(this);
        this.parking = new ParkingService(this);
        this.voicemail = new VoicemailContext(this, "default");
    }

    /**
     * Called once before the session receives transport events.
     */
    public void initialize() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * After the AMI login: asks the PBX again for the state of channels, parked calls, devices,
     * rooms and queues and sends every extension's state.
     */
    public void onConnected(boolean reconnect) {
        connected = true;
        getContext().execute(new ChannelsUpdateAction());
        getContext().getTransport().sendRequest(new ParkedCallsRequest(), null);
        devices.requestRefresh(reconnect);
        conferences.requestRooms(reconnect);
        extensions.sendAll(reconnect);
        queues.startReload(reconnect);
    }

    /**
     * The server stops: the model lets go of the channels and calls as when the link goes down.
     */
    public void close() {
        onDisconnected();
    }

    /**
     * The AMI link is down: the channels and calls the PBX reported are gone with it.
     */
    public void onDisconnected() {
        connected = false;
        calls.clearAll();
        for (Iterator it = channels.getChannels().iterator(); it.hasNext();) {
            channels.remove((AsteriskChannel) it.next());
        }
    }

    /**
     * An AMI event: each part takes the event types it knows.
     */
    public void handleEvent(SessionEvent event) {
        if (event instanceof MessageWaitingEvent) {
            onMessageWaiting((MessageWaitingEvent) event);
        }
        updateChannels(event);
        devices.handleEvent(event);
        extensions.handle(event);
        conferences.onEvent(event);
        queues.dispatchEvent(event);
    }

    /**
     * The channel events: Newchannel makes the channel, Newstate sets its state, Newexten adds the
     * dialplan step to its stack, Newcallerid sets its caller id, MusicOnHold and the HUD user events
     * go to the channel, Dial ties the caller to the callee, Link/Unlink bridge them, Hangup ends
     * the channel; the calls follow.
     */
    private void updateChannels(SessionEvent event) {
        long time = VersionStamp.now();
        if (event instanceof StringNamedItem) {
            StringNamedItem ev = (StringNamedItem) event;
            AsteriskChannel channel = channels.findByKey(ev.getOwner());
            if (channel == null && ev.getOwner() != null && ev.getNote() != null) {
                channel = new AsteriskChannel(this, ChannelName.of(serverName, ev.getNote()), ev.getOwner(), time);
                channels.add(channel);
            }
            if (channel != null && ev.getState() != null) {
                updateCallerId(channel, ev);
                channel.updateState(time, ev.getState());
                calls.onChannelState(channel, ev, true);
            }
        } else if (event instanceof WrappedObject) {
            WrappedObject ev = (WrappedObject) event;
            AsteriskChannel channel = channels.findByKey(ev.getOwner());
            if (channel != null && ev.getState() != null) {
                updateCallerId(channel, ev);
                channel.updateState(time, ev.getState());
                calls.getOrCreateCall(channel);
            }
        } else if (event instanceof ResponseStatus) {
            ResponseStatus ev = (ResponseStatus) event;
            AsteriskChannel channel = channels.findByKey(ev.getOwner());
            if (channel != null) {
                updateCallerId(channel, ev);
                calls.onNewCallerId(channel, ev, true);
            }
        } else if (event instanceof AppServerConfig) {
            AppServerConfig ev = (AppServerConfig) event;
            AsteriskChannel channel = channels.findByKey(ev.getPbx());
            if (channel != null) {
                channel.addEntry(new ExtensionHistoryEntry(ev, this));
                calls.onChannelReady(channel, ev);
            }
        } else if (event instanceof MonitorState) {
            MonitorState ev = (MonitorState) event;
            AsteriskChannel channel = channels.findByKey(ev.getGroup());
            if (channel != null) {
                channel.onMonitorState(ev);
                calls.onChannelEvent(channel, ev);
            }
        } else if (event instanceof AbstractTypedMessage) {
            AbstractTypedMessage ev = (AbstractTypedMessage) event;
            AsteriskChannel channel = channels.findByKey(ev.getType());
            if (channel != null) {
                channel.applyEvent(ev);
            }
        } else if (event instanceof DialPlanEntry) {
            DialPlanEntry ev = (DialPlanEntry) event;
            AsteriskChannel src = findChannel(ev.getSrc());
            AsteriskChannel dest = findChannel(ev.getDescription());
            if (src != null && dest != null) {
                src.setDialedChannel(time, dest, ev.getContext());
                dest.setDialingChannel(time, src);
                calls.mergeCalls(src, dest, ev);
            }
        } else if (event instanceof LinkMessage) {
            LinkMessage ev = (LinkMessage) event;
            AsteriskChannel one = findChannel(ev.getRtpRemoteName());
            AsteriskChannel two = findChannel(ev.getSessionId());
            if (one != null && two != null && ev.isLink()) {
                one.linkTo(time, two);
                two.linkTo(time, one);
                calls.linkCalls(one, two, true);
            } else if (one != null && two != null && ev.isUnlink()) {
                one.unlinkFrom(time, two);
                two.unlinkFrom(time, one);
            }
        } else if (event instanceof RenameEvent) {
            RenameEvent ev = (RenameEvent) event;
            AsteriskChannel channel = findChannel(ev.getFirst());
            if (channel != null && ev.getSecond() != null) {
                ChannelName oldName = channel.getProfile();
                channel.renameTo(time, ChannelName.of(serverName, ev.getSecond()));
                channels.rename(channel, oldName);
                calls.onChannelRename(channel, null);
            }
        } else if (event instanceof ChannelInfo) {
            // a row of the Status reply: the parser keeps the channel under dialContext, the
            // unique id under dialplanEntry, the context under parkingLot
            ChannelInfo ev = (ChannelInfo) event;
            AsteriskChannel channel = channels.findByKey(ev.getDialplanEntry());
            if (channel == null && ev.getDialplanEntry() != null && ev.getDialContext() != null) {
                channel = new AsteriskChannel(this, ChannelName.of(serverName, ev.getDialContext()), ev.getDialplanEntry(), time);
                channels.add(channel);
            }
            if (channel != null && ev.getState() != null) {
                StringNamedItem state = new StringNamedItem(ev);
                state.setState(ev.getState());
                if (ev.getPhoneNumber() != null) {
                    channel.setCallerId(numbers.resolveCallerId(getLocation(), CallDirection.fromAsterisk,
                            ev.getCallerName(), ev.getPhoneNumber()));
                }
                channel.updateState(time, state.getState());
                if (ev.getParkingLot() != null && ev.getExtension() != null) {
                    channel.addEntry(new ExtensionHistoryEntry(ev, this));
                }
                AsteriskChannel link = findChannel(ev.getLink());
                if (link != null) {
                    channel.linkTo(time, link);
                    link.linkTo(time, channel);
                }
                calls.onChannelBridge(channel, ev, link != null, link);
            }
        } else if (event instanceof ContactInfo) {
            // ParkedCall: the parser keeps the channel under context and the space under callerIdName;
            // the space is an extension of the parking lot, as the call's agent builder takes it
            ContactInfo ev = (ContactInfo) event;
            AsteriskChannel channel = findChannel(ev.getContext());
            if (channel != null && ev.getCallerIdName() != null) {
                channel.setParkedAt(new ExtensionHistoryEntry(serverName, ServerExtension.intern(serverName, ev.getCallerIdName()), "Park", "",
                        parking.getParkingContext(), null));
                calls.onChannelVariable(channel, ev);
            }
        } else if (event instanceof ChannelStatusEvent) {
            // UnParkedCall, ParkedCallTimeOut, ParkedCallGiveUp: the channel leaves its space
            ChannelStatusEvent ev = (ChannelStatusEvent) event;
            AsteriskChannel channel = findChannel(ev.getContext());
            if (channel != null) {
                ExtensionHistoryEntry space = channel.getParkedAt();
                channel.setParkedAt(null);
                if (ev instanceof StringAttribute) {
                    calls.onChannelPark(channel, space, (StringAttribute) ev);
                }
            }
        } else if (event instanceof LabelItem) {
            // Hold / Unhold
            LabelItem ev = (LabelItem) event;
            AsteriskChannel channel = findChannel(ev.getHoldChannel());
            if (channel != null) {
                channel.setHeld(ev.isExplicitlyEnabled());
                calls.onChannelHold(channel, null, ev.isExplicitlyEnabled());
            }
        } else if (event instanceof LabelledPriority) {
            LabelledPriority ev = (LabelledPriority) event;
            AsteriskChannel channel = channels.findByKey(ev.getOwner());
            if (channel != null) {
                channel.setHangup(time, ev.toPriorityLevel(), ev.getCauseText());
                calls.removeChannel(channel);
                channels.remove(channel);
            }
        }
    }

    /**
     * MessageWaiting for a mailbox (extension@context) of this model's voicemail context: the
     * box reads its folders again.
     */
    private void onMessageWaiting(MessageWaitingEvent event) {
        String mailbox = event.getMailbox();
        int at = mailbox == null ? -1 : mailbox.indexOf('@');
        if (at > 0 && voicemail.getName().equals(mailbox.substring(at + 1))) {
            voicemail.findBox(ServerExtension.intern(serverName, mailbox.substring(0, at))).requestSync();
        }
    }

    /**
     * An event without a caller id number leaves the channel's caller id as it is.
     */
    private void updateCallerId(AsteriskChannel channel, BaseEntity ev) {
        if (ev.getDescription() != null) {
            channel.setCallerId(numbers.resolveCallerId(getLocation(), CallDirection.fromAsterisk, ev.getTitle(),
                    ev.getDescription()));
        }
    }

    private AsteriskChannel findChannel(String name) {
        return name == null ? null : channels.findByName(ChannelName.of(serverName, name));
    }

    /**
     * The events of one answer (e.g. the status of every channel), in order.
     */
    public void processBatch(List events) {
        for (Iterator it = events.iterator(); it.hasNext();) {
            handleEvent((SessionEvent) it.next());
        }
    }

    /**
     * A change of the configuration the model reads (queues, users, parking, rooms, number
     * formats); the first part that knows the event takes it, the number formats take the rest.
     */
    public void process(SimpleEvent event) {
        if (event instanceof ItemContainer) {
            // the queues of queues.conf
            queues.onStateEvent(event);
            return;
        }
        if (users.handleEvent(event)) {
            return;
        }
        if (parking.handleConfig(event)) {
            return;
        }
        if (conferences.handleMessage(event)) {
            return;
        }
        numbers.handleEvent(event);
    }

    /**
     * A call, room or queue request of the HUD side; true when a part carried it out.
     */
    public boolean handle(ActionVisitor action) {
        return calls.handleEvent(action) || conferences.handleRequest(action) || queues.handleEvent(action)
                || handleUserAction(action);
    }

    /**
     * A HUD user's PBXAction on itself: value "agentlogin"/"agentlogoff" logs its extension in as
     * an agent called back at that extension (internal context) or out; "dnd"/"dndoff" turns DND of
     * its Zap line on or off.
     */
    private boolean handleUserAction(ActionVisitor action) {
        ClientUser user = action.getClass() == ActionVisitor.class ? getRouter().getUser(action.fromAddress) : null;
        if (user == null || action.value == null) {
            return false;
        }
        String ext = user.getServerExtension().extension;
        DeviceId device = user.getDeviceId();
        Integer zap = device != null && "ZAP".equals(device.getTechnology()) ? Integer.valueOf(device.getId()) : null;
        Action request = null;
        if (action.value.equals("agentlogin")) {
            request = new AgentCallbackLogin(ext, ext, CallUtils.INTERNAL_CONTEXT);
        } else if (action.value.equals("agentlogoff")) {
            request = new AgentLogoffAction(ext);
        } else if (action.value.equals("dnd") && zap != null) {
            request = new DndRequest(zap);
        } else if (action.value.equals("dndoff") && zap != null) {
            request = new ZapDndOffAction(zap);
        }
        if (request == null) {
            return false;
        }
        getContext().getTransport().sendRequest(request, null);
        return true;
    }

    /**
     * A HUD user attached to this PBX: the states of its devices and extensions are sent again.
     */
    public void attach(Jid invokedBy) {
        Log.logFine("PBX model attach: " + invokedBy);
        devices.requestRefresh(false);
        extensions.sendAll(false);
    }

    public ParkingService getParkingService() {
        return parking;
    }

    public UserManager getUserRegistry() {
        return users;
    }

    public ChannelManager getChannels() {
        return channels;
    }

    public ConferenceModel getSelections() {
        return conferences;
    }

    public PbxQueueModel getQueueRegistry() {
        return queues;
    }

    public ChannelNumberResolver getDialPlan() {
        return numbers;
    }

    /**
     * The voicemail boxes of this PBX (Asterisk's "default" voicemail context).
     */
    public VoicemailContext getVoicemail() {
        return voicemail;
    }

    /**
     * A HUD user's presence, kept on the user's extension (it shows in the model dump).
     */
    public void setPresence(ServerExtension extension, Presence presence) {
        ComponentSession session = extensions.get(extension);
        if (session != null) {
            session.setPresence(presence);
        }
    }

    public PbxConnection getServerConfig() {
        return serverInfo;
    }

    // Context

    /**
     * Writes the whole model: calls, devices, extensions, users, rooms.
     */
    public void dump(IndentedWriter out) {
        out.println("PBX " + serverName + " (" + (connected ? "connected" : "not connected") + ")");
        calls.printCalls(out);
        Buffer buf = BufferFactory.allocateDefault();
        devices.dumpDevices(buf);
        extensions.writeSummary(buf);
        users.writeUsers(buf);
        conferences.describe(buf);
        queues.writeTo(buf);
        out.print(buf.asString());
        BufferFactory.release(buf);
        out.flush();
    }

    /** Context's name for dump. */
    public void setListener(IndentedWriter out) {
        dump(out);
    }

    public ClientUser findEntry(DeviceId id) {
        DeviceState device = devices.getDevice(id);
        return device == null ? null : device.getFirstUser();
    }

    public CallManager getRegistry() {
        return calls;
    }

    public ConferenceModel getCodec() {
        return conferences;
    }

    public DeviceRegistry getSerializer() {
        return devices;
    }

    public ComponentSession findHandle(ServerExtension id) {
        return extensions.get(id);
    }

    public ComponentSession findHandleByName(String name) {
        return extensions.lookupByName(name);
    }

    public ExtensionRegistry getScheduler() {
        return extensions;
    }

    public ServerName getSession() {
        return serverName;
    }

    public Jid getConfig() {
        return address;
    }

    /**
     * The root model has no owner for Resource.getRoot to ask; its own address.
     */
    @Override
    public Jid getRoot() {
        return address;
    }

    public ServerSession getFactory() {
        return getContext();
    }

    public ServerName getStatus() {
        return serverName;
    }

    public ChannelNumberResolver getDirectory() {
        return numbers;
    }

    public PbxQueueModel getBinder() {
        return queues;
    }

    /**
     * The PBX model is the root context; it has no parent.
     */
    public Context getParentContext() {
        return null;
    }

    /**
     * The address of the hidden queue that takes the queue events without a queue name.
     */
    public ExtensionAddress getCollector() {
        return ExtensionAddress.of(serverName, "");
    }

    public UserManager getRouter() {
        return users;
    }

    public ChannelManager getResolver() {
        return channels;
    }

    public String getLocation() {
        return serverInfo.getLocation();
    }
}
