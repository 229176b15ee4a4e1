/*
 * Keeps the in-memory model of PBX call queues. Configuration snapshots passed to onStateEvent
 * rebuild the queue maps. PBX events passed to dispatchEvent add or remove callers and members and
 * update counters. Messages passed to handleEvent refresh queues, apply updates, log agents in or
 * out and run a user's own queue actions. Queues live in two maps: one keyed by ExtensionAddress,
 * and one keyed by alias or name that only refreshQueues rebuilds, so queues created from events
 * appear only in the first. Per-queue timestamps are saved to and reloaded from an XML cache file,
 * and replies to requests sent with this object as handler come back through accept.
 */
package server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class PbxQueueModel extends Resource implements ActionResponseHandler {
    /**
     * Resolves channel names for join, leave and queue entry events; an event whose channel it
     * cannot find is ignored.
     */
    private final ChannelFinder config;
    private final AppLogger logger = LoggerFactory.getLogger(getClass());
    /**
     * Keyed by ExtensionAddress; filled by putQueue, getOrCreateQueue and refreshQueues.
     */
    final Map queues;
    // queues keyed by alias, or by name where no alias is set
    final Map queuesByName;
    /**
     * Created hidden in the constructor and made visible whenever an event arrives with an empty
     * queue name. It is also stored in queues under its target, so refreshQueues takes it out of
     * that map unless the configuration lists that target.
     */
    private final PbxQueue defaultQueue;
    /**
     * Model-wide reset time: setTimestamp resets every queue's statistics and rewrites the cache
     * file.
     */
    private long timestamp = VersionStamp.now();
    /**
     * Created, and scheduled for the first time, by updateAgentKeys on the first refresh only.
     */
    private Task refreshTask;
    /**
     * Position in queueKeys, set back to 0 whenever updateAgentKeys takes a new snapshot.
     */
    int queueIndex;
    /**
     * Snapshot of the queue keys taken by updateAgentKeys; queues added to the map later are not
     * in it until the next refresh.
     */
    Object[] queueKeys;
    /**
     * Stays null if it cannot be built, and loadTimestamps then does nothing.
     */
    private QueueTimestampXmlHandler xmlParser;
    /**
     * Entries waiting for the reply to a NeoAgent database request, keyed by that request's action
     * id string; accept removes each one when its reply arrives.
     */
    private Map pendingEvents = new HashMap();

    public PbxQueueModel(Context owner, ChannelFinder config){
        super(owner);
        this.config = config;
        this.queues = new HashMap();
        queuesByName = new HashMap();
        // Registered in queues before being hidden, so the default queue exists in the map from
        // the start.
        defaultQueue = putQueue(new PbxQueue(this, getOwner().getCollector()));
        defaultQueue.setVisible(false);
        // A parser that fails to build is only logged; the model still works without timestamp
        // loading.
        try {
            xmlParser = new QueueTimestampXmlHandler();
        } catch (ParserConfigurationException e) {
            Log.logException(e);
        } catch (SAXException e) {
            Log.logException(e);
        }
    }

    /**
     * Turns an agent login or logout into PBX database writes. Only the NeoAgent write is sent
     * with this object as handler, and its entry is stored under that request's action id, so
     * accept can pair the reply with the entry.
     */
    private void handleNeoAgentEvent(ActionVisitor event){
        AgentLoginRequest evt = (AgentLoginRequest)event;
        ComponentSession userInfo = getOwner().findHandleByName(evt.extension);
        String message = evt.message;
        ComponentSession manager = getOwner().findHandleByName(evt.managerId);
        String s = "Manager: " + (manager != null ? manager.getUser().getFullName() : "unknown");
        KeyValueEntry entry = new KeyValueEntry(this);
        entry.setTimestamp(System.currentTimeMillis());
        entry.setFamily("NeoAgent");
        entry.setEntryKey(evt.extension);
        // On login, NeoAgent and NeoAgentLastLoc both get the location's raw value, and
        // NeoAgentMsg is written, escaped, only when a message was given.
        if(evt.on){
            CommandAction msg = new CommandAction("database put NeoAgent " + evt.extension + ' ' + evt.location.rawValue);
            CommandAction msgLoc = new CommandAction("database put NeoAgentLastLoc " + evt.extension + ' ' + evt.location.rawValue);
            entry.setValue(evt.location.rawValue);
            // The entry is stored before the request goes out, so a reply handled straight away
            // still finds it.
            pendingEvents.put(msg.getActionId().toString(),entry);
            getContext().getTransport().sendRequest(msg, this);
            getContext().getTransport().sendRequest(msgLoc, null);
            if(evt.message != null){
                CommandAction msgMsg = new CommandAction("database put NeoAgentMsg " + evt.extension + ' ' + StringUtils.escape(evt.message));
                getContext().getTransport().sendRequest(msgMsg, null);
            }
        } else {
            // On logout, NeoAgent gets an empty quoted value, and the manager line (for example
            // "Manager: unknown" when no handle matches the manager id) is written as the agent
            // message.
            CommandAction msg = new CommandAction("database put NeoAgent " + evt.extension + " \"\"");
            entry.setValue("");
            pendingEvents.put(msg.getActionId().toString(), entry);
            getContext().getTransport().sendRequest(msg, this);
            String escaped = StringUtils.escape(s);
            CommandAction msgMsg = new CommandAction("database put NeoAgentMsg " + evt.extension + ' ' + escaped);
            getContext().getTransport().sendRequest(msgMsg, null);
        }

        // The user's status shows the given message, or the manager line when no message was
        // given.
        if(userInfo != null) userInfo.setStatusMessage(message == null ? s : message);
    }

    /**
     * Registers the queue by target only; queuesByName is left to refreshQueues.
     */
    private PbxQueue putQueue(PbxQueue queue) {
        queues.put(queue.getTarget(), queue);
        return queue;
    }

    /**
     * Writes a text dump of all queues to the given writer.
     */
    public void writeTo(Buffer v) {
        if (queues.size() > 0) {
            v.append("PBXQueueModel: \n");
            // Copying into a TreeMap puts the dump in the keys' natural order, which requires the
            // ExtensionAddress keys to be comparable.
            for(Iterator i = new TreeMap(queues).values().iterator(); i.hasNext();) {
                PbxQueue q = (PbxQueue)i.next();
                v.append("\t");
                q.dump(v);
            }
        } else {
            v.append("PBXQueueModel: empty").append('\n');
        }
    }

    public PbxQueue getQueue(ExtensionAddress target) {
        return (PbxQueue)queues.get(target);
    }

    @Override
    public ServerName getPayload() {
        // Not meant to be called: with assertions enabled it throws AssertionError; otherwise it
        // returns null.
        assert false : "never";
        return null;
    }

    /**
     * Returns the registered queue for the target, or creates and registers a new one, so the
     * first event that names a queue not seen before creates it.
     */
    private PbxQueue getOrCreateQueue(ExtensionAddress target) {
        PbxQueue queue = (PbxQueue)queues.get(target);
        if (queue == null) {
            queue = putQueue(new PbxQueue(this, target));
        }
        if (queue == null) {
            defaultQueue.setVisible(true);
            return defaultQueue;
        }
        return queue;
    }

    private PbxQueue getQueueByName(String name) {
        // An empty queue name falls back to the default queue and shows it. Any other name
        // resolves through ExtensionAddress on this session and may create the queue.
        if (StringUtils.isEmpty(name)) {
            defaultQueue.setVisible(true);
            return defaultQueue;
        }
        return getOrCreateQueue(ExtensionAddress.of(getSession(), name));
    }

    /**
     * Adds a caller to a queue on a join event, using the event's priority and time. The channel
     * must already be known to config.
     */
    void onJoinEvent(CallerInfo event) {
        PbxQueue queue = getQueueByName(event.getQueueName());
        AsteriskChannel ch = config.findChannel(ChannelName.of(getSession(), event.getChannelName()));
        if (queue == null) {
            logger.info("Ignored JoinEvent for unknown queue " + event.getQueueName());
            return;
        }
        if(ch == null) {
            logger.info("Ignored JoinEvent for unknown channel " + event.getChannelName());
            return;
        }

        MediaSession entry = queue.findEntry(event.getChannelName());
        // Only a live entry blocks the join; an entry already marked dead lets the same channel
        // join again.
        if(entry != null && !entry.isDead()) {
            logger.info("Ignored duplicate queue entry in queue " + event.getQueueName() + " for channel " + event.getChannelName());
            return;
        }
        queue.addEntry(ch, event.getPriority().intValue(),  event.getTime());
    }

    void onLeaveEvent(MessageHolder event) {
        PbxQueue queue = getQueueByName(event.getQueueName());
        AsteriskChannel ch = config.findChannel(ChannelName.of(getSession(), event.getChannelName()));
        if(queue == null) {
            logger.info("Ignored LeaveEvent for unknown queue " + event.getQueueName());
            return;
        }
        if(ch == null) {
            logger.info("Ignored LeaveEvent for unknown channel " + event.getChannelName());
            return;
        }

        MediaSession entry = queue.findEntry(event.getChannelName());
        if (entry == null) {
            logger.info("Ignored leave event for non existing queue entry in queue " + event.getQueueName() + " for channel " + event.getChannelName());
            return;
        }

        // Marking the entry dead keeps onJoinEvent from treating it as a live duplicate if
        // findEntry still returns it. The event time is passed to the queue as the leave time.
        entry.markDead();
        queue.removeEntry(entry, event.getTime());
    }

    /**
     * Fills a queue from a status listing. Unlike onJoinEvent, it skips any existing entry for the
     * channel, live or dead.
     */
    private void onQueueEntryEvent(QueueEntryInfo event) {
        PbxQueue queue = getQueueByName(event.getQueueName());
        AsteriskChannel ch = config.findChannel(ChannelName.of(getSession(), event.getChannelName()));
        if (queue == null) {
            // Log.logFine runs inside assert here and in the handlers below, so these messages
            // appear only when assertions are enabled.
            assert Log.logFine("Ignored QueueEntryEvent for unknown queue " + event.getQueueName());
            return;
        }
        if(ch == null) {
            assert Log.logFine("Ignored QueueEntryEvent for unknown channel " + event.getChannelName());
            return;
        }

        MediaSession entry = queue.findEntry(event.getChannelName());
        if (entry != null) {
            assert Log.logFine("Ignored duplicate queue entry during population in queue " + event.getQueueName() + " for channel " + event.getChannelName());
            return;
        }

        // the wait time is reported in seconds
        queue.addEntry(ch, event.getPriority().intValue(), VersionStamp.now() - event.getSecondsWaited().longValue() * 1000L);
    }

    /**
     * Adds a member to a queue; the location must yield a non-empty local name through
     * ChannelName.extractLocalName. A member already found at that location is passed to addMember
     * again unchanged. A new member takes its device state from the event's max value and its flag
     * from getEnabled.
     */
    public void onMemberAddedEvent(StatsRecord event) {
        String location = event.getLocation();
        if(location == null) {
            assert Log.logFine("Ignored QueueMemberAddedEvent for null location");
            return;
        }
        String s = ChannelName.extractLocalName(location);
        if(StringUtils.isEmpty(s)) {
            assert Log.logFine("Ignored QueueMemberAddedEvent for empty ext "+location);
            return;
        }
        PbxQueue queue = getQueueByName(event.getQueueName());
        if(queue == null) {
            assert Log.logFine("Ignored QueueMemberAddedEvent for unknown queue "+event.getQueueName());
            return;
        }
        QueueMember member = queue.findMember(event.getLocation());
        if(member == null) {
            member = new QueueMember(getOwner(), queue, location, s,
                    AsteriskDeviceState.fromStatus(event.getMaxValue()), event.getEnabled());
        }
        queue.addMember(member);
    }

    /**
     * Same steps as onMemberAddedEvent, but a new member's device state comes from the event
     * status and its flag from getPaused.
     */
    private void onMemberEvent(DeviceEvent event) {
        String location = event.getLocation();
        if(location == null) {
            assert Log.logFine("Ignored QueueMemberEvent for null location");
            return;
        }
        String s = ChannelName.extractLocalName(location);
        if(StringUtils.isEmpty(s)) {
            assert Log.logFine("Ignored QueueMemberEvent for empty ext "+location);
            return;
        }
        PbxQueue queue = getQueueByName(event.getQueueName());
        if(queue == null) {
            assert Log.logFine("Ignored QueueMemberEvent for unknown queue "+event.getQueueName());
            return;
        }
        QueueMember member = queue.findMember(event.getLocation());
        if (member == null) {
            member = new QueueMember(getOwner(), queue, location, s,
                    AsteriskDeviceState.fromStatus(event.getStatus()), event.getPaused());
        }
        queue.addMember(member);
    }

    /**
     * Updates only the paused flag of a member the queue already has; unknown members are ignored.
     */
    void onMemberStatusEvent(BooleanHolder event) {
        PbxQueue queue = getQueueByName(event.getQueueName());
        if(queue == null) {
            assert Log.logFine("Ignored QueueMemberStatusEvent for unknown queue "+event.getQueueName());
            return;
        }
        QueueMember member = queue.getMember(event.getLocation());
        if(member == null) {
            assert Log.logFine("Ignored QueueMemberStatusEvent for unknown member "+event.getLocation());
            return;
        }
        member.updatePaused(event.getPaused());
    }

    /**
     * Removes a member found by location; unknown queues or members only produce a log line.
     */
    public void onMemberRemovedEvent(PlainEvent event) {
        PbxQueue queue = getQueueByName(event.getQueueName());
        if(queue == null) {
            assert Log.logFine("Ignored QueueMemberRemovedEvent for unknown queue " + event.getQueueName());
            return;
        }
        QueueMember member = queue.findMember(event.getLocation());
        if(member == null) {
            assert Log.logFine("Ignored QueueMemberRemovedEvent for unknown agent name: " + event.getMemberName() + " location: " + event.getLocation() + " queue: " + event.getQueueName());
            return;
        }
        queue.removeMember(member);
    }

    /**
     * Sets both device state and paused flag on a member the queue already has.
     */
    void onMemberStatusChangedEvent(MemberStatusChangedEvent event) {
        PbxQueue queue = getQueueByName(event.getQueueName());
        if(queue == null) {
            assert Log.logFine("Ignored QueueMemberStatusEvent for unknown queue "+event.getQueueName());
            return;
        }
        QueueMember member = queue.getMember(event.getLocation());
        if(member == null) {
            assert Log.logFine("Ignored QueueMemberStatusEvent for unknown member "+event.getLocation());
            return;
        }
        member.setDeviceState(AsteriskDeviceState.fromStatus(event.getStatus()));
        member.updatePaused(event.getPaused());
    }

    /**
     * Applies a queue summary whose agent name field carries the queue name. A queue created here
     * gets only max wait, state, login time and weight; the four call counts are applied only to
     * an existing queue.
     */
    private void onQueueUpdateEvent(QueueMemberInfo info) {
        String s = info.getAgentName();
        int intValue = info.getMaxWait();
        String s1 = info.getMemberState();
        int intValue1 = info.getLoginTime();
        int intValue2 = info.getWeight();
        int intValue3 = info.getCallsAnswered();
        int intValue4 = info.getCallsAbandoned();
        int intValue5 = info.getCallsTalking();
        int intValue6 = info.getCallsHold();
        PbxQueue queue = getQueueByName(info.getAgentName());
        if (queue == null) {
            putQueue(new PbxQueue(getOwner(), ExtensionAddress.of(getSession(), s), Integer.valueOf(intValue),
                        s1, Integer.valueOf(intValue1), Integer.valueOf(intValue2)));
        } else {
            // The four setters run under the queue's lock, so other code that locks the same queue
            // sees them change together.
            synchronized (queue) {
                queue.setMaxWait(Integer.valueOf(intValue));
                queue.setLoginTime(intValue1);
                queue.setWeight(intValue2);
                queue.setCallCounts(intValue3, intValue4, intValue5, intValue6);
            }
        }
    }

    /**
     * Routes a PBX event by its runtime type, and the first matching check wins: if one of these
     * types extends another, the earlier branch takes it. Events of any other type are ignored.
     */
    public void dispatchEvent(SessionEvent event) {
        if(event instanceof CallerInfo)
            onJoinEvent((CallerInfo)event);
        else
        if(event instanceof MessageHolder)
            onLeaveEvent((MessageHolder)event);
        else
        if(event instanceof MemberStatusChangedEvent)
            onMemberStatusChangedEvent((MemberStatusChangedEvent)event);
        else
        if(event instanceof BooleanHolder)
            onMemberStatusEvent((BooleanHolder)event);
        else
        if(event instanceof StatsRecord)
            onMemberAddedEvent((StatsRecord)event);
        else
        if(event instanceof PlainEvent)
            onMemberRemovedEvent((PlainEvent)event);
        else
        if(event instanceof QueueMemberInfo)
            onQueueUpdateEvent((QueueMemberInfo)event);
        else
        if(event instanceof DeviceEvent)
            onMemberEvent((DeviceEvent)event);
        else
        if(event instanceof QueueEntryInfo)
            onQueueEntryEvent((QueueEntryInfo)event);
    }

    /**
     * Returns true when the event was one of the message types this model handles.
     */
    public boolean handleEvent(ActionVisitor event) {
        return processEvent(event);
    }

    /**
     * Schedules a ConfigNotifier to run at once, with delay 0, and always returns false.
     */
    public boolean startReload(boolean all) {
        ConfigNotifier notifier = new ConfigNotifier(this);
        getContext().schedule(notifier, 0L);
        return false;
    }

    /**
     * Returns true for each of the four handled message types even when the named queue, user or
     * value is missing, and false for any other type.
     */
    private boolean processEvent(ActionVisitor event) {
        if (event instanceof ActionPayload) {
            ActionPayload profile = (ActionPayload)event;
            PbxQueue queue = (PbxQueue)queues.get(profile.queue);
            if (queue != null) queue.refresh();
            return true;
        }
        if (event instanceof QueueBroadcastMessage) {
            QueueBroadcastMessage update = (QueueBroadcastMessage)event;
            PbxQueue queue = (PbxQueue)queues.get(update.queue);
            if (queue != null) queue.update(update);
            return true;
        }
        if (event instanceof AgentLoginRequest){
            handleNeoAgentEvent(event);
            return true;
        }
        if (event instanceof QueueActionEvent) {
            QueueActionEvent action = (QueueActionEvent)event;
            PbxQueue queue = (PbxQueue)queues.get(action.queue);
            ClientUser user = getOwner().getRouter().getUser(action.fromAddress);
            if (queue != null && user != null && action.value != null) handleQueueAction(queue, action.value, user);
            return true;
        }
        return false;
    }

    /**
     * A HUD user's own membership of a queue (AbstractQueueAction value "add", "remove", "pause",
     * "unpause" or "penalty:N"); the member is the user's agent location, Local/ext@neoagent.
     */
    private void handleQueueAction(PbxQueue queue, String value, ClientUser user) {
        // For a user on extension 201, the member location is Local/201@neoagent.
        String location = "Local/" + user.getServerExtension().extension + "@neoagent";
        String name = queue.getName();
        // "penalty:" is 8 characters long, so "penalty:3" sets penalty 3, and a non-numeric rest
        // throws NumberFormatException. The penalty is applied only if the user is already a
        // member of the queue.
        if (value.startsWith("penalty:")) {
            QueueMember member = queue.findMember(location);
            if (member != null) getContext().execute(new PenaltyAction(member, Integer.parseInt(value.substring(8))));
            return;
        }
        // "pause" sends true and "unpause" sends false; any other value sends nothing.
        Action request = null;
        if (value.equals("add")) request = new QueueAddRequest(name, location);
        else if (value.equals("remove")) request = new QueueRemoveRequest(name, location);
        else if (value.equals("pause") || value.equals("unpause")) request = new QueuePauseAction(location, name, Boolean.valueOf(value.equals("pause")));
        if (request != null) getContext().getTransport().sendRequest(request, null);
    }

    /**
     * Returns a copy, so callers can iterate it while the map changes.
     */
    public Collection getQueues() {
        return new ArrayList(queues.values());
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        for(Iterator i = getQueues().iterator(); i.hasNext();) {
            PbxQueue queue = (PbxQueue)i.next();
            queue.statistics.reset();
        }
        save();
    }

    /**
     * Only an ItemContainer triggers a rebuild. Timestamps load after it so they land on queues
     * that now exist, and a failure while loading them is logged without undoing the rebuild.
     */
    public void onStateEvent(SimpleEvent d) {
        if (d instanceof ItemContainer) {
            refreshQueues((ItemContainer)d);
            try {
                loadTimestamps();
            } catch (Throwable e) {
                Log.logException(e);
            }
        }
    }

    /**
     * Rebuilds the queue maps from a configuration list. For example, with queues A and B and a
     * configuration listing B and C, C is created, B is kept and reconfigured, and A is removed
     * and flagged. Every queue is then re-indexed by name.
     */
    private void refreshQueues(ItemContainer container) {
        queuesByName.clear();
        List removed = new ArrayList();
        // Every current key starts as a removal candidate and is struck off when the configuration
        // lists it.
        removed.addAll(queues.keySet());
        ServerName pbxRef = getOwner().getSession();
        for (Iterator i = container.items.iterator(); i.hasNext();) {
            ConfigEntryHolder entry = (ConfigEntryHolder)i.next();
            // Entries named "blast" are skipped and never become queues.
            if (StringUtils.equals("blast", entry.name)) {
                continue;
            }
            ExtensionAddress ref = ExtensionAddress.of(pbxRef, entry.name);
            PbxQueue queue = (PbxQueue)queues.get(ref);
            if(queue == null) {
                queue = new PbxQueue(this, ref);
                queues.put(ref, queue);
            } else {
                removed.remove(ref);
            }
            queue.configure(entry);
            String s = queue.getAlias();
            // A queue without an alias is indexed by its name.
            if(StringUtils.isEmpty(s)) s = queue.getName();
            queuesByName.put(s, queue);
        }
        for(Iterator i = removed.iterator(); i.hasNext();) {
            ExtensionAddress ref = (ExtensionAddress)i.next();
            PbxQueue queue = (PbxQueue)queues.remove(ref);
            // Removed queues are flagged as well as taken out of the map.
            if (queue != null) queue.setRemoved(true);
        }
        updateAgentKeys();
        // Afterwards an EventBase3Holder, addressed from and to the owner's config and carrying
        // the container's parent, is handed to ServerContext.
        EventBase3Holder t = new EventBase3Holder();
        t.toAddress = getOwner().getConfig();
        t.fromAddress = getOwner().getConfig();
        t.parent = container.parent;
        ServerContext.getInstance().handleOi(t);
    }

    /**
     * Takes a new key snapshot on each refresh, but the refresh task is created and scheduled only
     * the first time.
     */
    private void updateAgentKeys() {
        queueKeys = ArrayUtils.toArray(queues.keySet());
        queueIndex = 0;
        if (refreshTask == null) {
            refreshTask = new RoundRobinAdvancer(this);
            scheduleRefresh();
        }
    }

    void scheduleRefresh() {
        // The delay comes from Config2.PBX_AMI_QUEUES_INTERVAL.
        getContext().schedule(refreshTask, Config2.PBX_AMI_QUEUES_INTERVAL.getValue());
    }

    /**
     * Looks the queue up by queueName in queuesByName, so it finds only queues indexed by the last
     * refresh, under their alias when they have one.
     */
    public PbxQueue getQueueByRef(QueueBroadcastMessage info) {
        assert info != null;
        return (PbxQueue)queuesByName.get(info.queueName);
    }

    /**
     * Any error, including a failure to open the cache file, is logged, and the writer is always
     * closed quietly.
     */
    public void save() {
        BufferedXmlWriter writer = null;
        try {
            writer = new BufferedXmlWriter(Config2.CACHE_QUEUES_PATH.getFile(), Charset.forName("UTF-8"));
            writeXml(writer);
        } catch (Throwable e) {
            Log.logException(e);
        } finally {
            FileUtils2.closeQuietly(writer);
        }
    }

    /**
     * Writes one queue element per queue, with the target's extension as id and the queue's
     * timestamp as ts, in the HashMap's iteration order.
     */
    public void writeXml(MarkupWriter writer) {
        writer.openTag("queues").endElement();
        for (Iterator i = queues.values().iterator(); i.hasNext();) {
            PbxQueue queue = (PbxQueue)i.next();
            // The CharSequence cast selects attribute(String, CharSequence), that is, setText.
            writer.openTag("queue").attribute("id", (CharSequence) queue.getTarget().extension)
                    .attribute("ts",  queue.getTimestamp()).closeDocument();
        }
        writer.writeAttributeName("queues");
    }

    /**
     * Does nothing if the parser could not be built or no cache file exists yet; the parser is
     * given this model to apply what it reads.
     */
    private void loadTimestamps() throws IOException, SAXException {
        if (xmlParser == null) return;
        File file = Config2.CACHE_QUEUES_PATH.getFile();
        if (!file.exists()) return;
        xmlParser.parse(file, this);
    }

    /**
     * Timestamps for targets that are not registered are ignored.
     */
    public void setQueueTimestamp(ExtensionAddress target, long timestamp) {
        PbxQueue queue = (PbxQueue)queues.get(target);
        if (queue != null) queue.setTimestamp(timestamp);
    }

    @Override
    public boolean accept(ProcessingError m) {
        // The pending entry is removed before the type check, so an ExtendedSettings reply still
        // discards it and returns false without writing a record.
        KeyValueEntry entry = (KeyValueEntry) pendingEvents.remove(m.getKey().toString());
        if (m instanceof ExtendedSettings) return false;
        if(entry != null){
            ComponentSession userInfo = getOwner().findHandleByName(entry.getKey());
            if(userInfo != null){
                // When the user is found, a CdrCsvLog record is built from the entry and the
                // user's name, agent message and device, and queued for the database worker.
                DataBaseWorker.instance.enqueue(CdrCsvLog.INSTANCE.createFor(entry,userInfo.getUser().getFullName(),userInfo.getAgentMessage(), userInfo.getDevice().getPayload().rawValue));
            }
        }
        return true;
    }

    @Override
    public boolean handle(AttributeHolder holder) {
        // Always returns false.
        return false;
    }

    @Override
    public void onError(EventSink error) {
    }

    @Override
    public void flush() {
    }
}
