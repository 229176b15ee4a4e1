package server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One queue of the PBX: its configuration (queues.conf section), the calls waiting in it
 * (MediaSession, by channel name), its members (QueueMember, by location) and its statistics.
 * A change pushes the queue for sync, which publishes its QueueInfo, QueueStats and members
 * (QueueMemberState) to the HUD side; a removed queue publishes its release (TimestampedRecord).
 */
public class PbxQueue extends StackedTask implements ContactEntry, CallQueue {
    private final PbxQueueModel model;
    private final ExtensionAddress target;
    /** Calls in the queue, by channel name. */
    private final Map entries = new LinkedHashMap();
    /** Members, by location. */
    private final Map members = new LinkedHashMap();
    /** Counters since the model's timestamp. */
    public final QueueStats statistics = new QueueStats();
    private String name;
    private String alias;
    private String strategy;
    private String description;
    private String memberState;
    private int maxWait;
    private int serviceLevel;
    private int weight;
    private int loginTime;
    private long timestamp;
    private boolean visible = true;
    private boolean removed;
    private boolean configChanged = true;

    public PbxQueue(PbxQueueModel model, ExtensionAddress target) {
        super(model.getOwner());
        this.model = model;
        this.target = target;
        this.name = target.extension;
        this.timestamp = model.getTimestamp();
        statistics.qid = target;
        statistics.timestampSince = timestamp;
    }

    /**
     * A queue first seen in the parameters the PBX reports (not in the configuration).
     */
    public PbxQueue(Context owner, ExtensionAddress target, Integer maxWait, String memberState, Integer loginTime,
            Integer weight) {
        super(owner);
        this.model = owner.getBinder();
        this.target = target;
        this.name = target.extension;
        this.maxWait = maxWait == null ? 0 : maxWait.intValue();
        this.memberState = memberState;
        this.loginTime = loginTime == null ? 0 : loginTime.intValue();
        this.weight = weight == null ? 0 : weight.intValue();
        this.timestamp = VersionStamp.now();
        statistics.qid = target;
        statistics.timestampSince = timestamp;
    }

    public ExtensionAddress getTarget() {
        return target;
    }

    public String getName() {
        return name;
    }

    public ExtensionAddress getAddress() {
        return target;
    }

    /**
     * The queue's extension on its PBX server as a JID.
     */
    public Jid getJid() {
        return Jid.create(target.getServer(), target.extension, null);
    }

    /**
     * The queue's configuration and counts, for the admin pages.
     */
    public void attachElement(XmlElement root) {
        root.addAttribute("name", name);
        root.addAttribute("alias", alias);
        root.addAttribute("strategy", strategy);
        root.addAttribute("description", description);
        root.setInt("maxWait", maxWait);
        root.setInt("serviceLevel", serviceLevel);
        root.setInt("weight", weight);
        root.setBoolean("visible", visible);
        root.setBoolean("removed", removed);
        root.setInt("calls", entries.size());
        root.setInt("members", members.size());
    }

    public String getAlias() {
        return alias;
    }

    public String getMemberState() {
        return memberState;
    }

    /**
     * Takes the queue's section of queues.conf: its name, its properties and its static members.
     */
    public void configure(ConfigEntryHolder entry) {
        name = entry.name;
        Map props = entry.attributes;
        if (props != null) {
            alias = (String)props.get("alias");
            strategy = (String)props.get("strategy");
            description = (String)props.get("description");
            maxWait = toInt((String)props.get("maxlen"), maxWait);
            serviceLevel = toInt((String)props.get("servicelevel"), serviceLevel);
            weight = toInt((String)props.get("weight"), weight);
        }
        configChanged();
    }

    private static int toInt(String value, int otherwise) {
        if (StringUtils.isEmpty(value)) {
            return otherwise;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private void configChanged() {
        configChanged = true;
        onDeadChanged();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        if (this.visible != visible) {
            this.visible = visible;
            configChanged();
        }
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        if (this.removed != removed) {
            this.removed = removed;
            onDeadChanged();
        }
    }

    public void setMaxWait(Integer maxWait) {
        this.maxWait = maxWait == null ? 0 : maxWait.intValue();
        configChanged();
    }

    public void setLoginTime(int loginTime) {
        this.loginTime = loginTime;
    }

    public void setWeight(int weight) {
        this.weight = weight;
        configChanged();
    }

    /**
     * The counts the PBX reports for the queue replace the ones counted here.
     */
    public void setCallCounts(int answered, int abandoned, int talking, int holding) {
        statistics.complete = answered;
        statistics.abandon = abandoned;
        statistics.talking = talking;
        statistics.holding = holding;
        onDeadChanged();
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * The start of the counting period (from the queues cache file).
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        statistics.timestampSince = timestamp;
        onDeadChanged();
    }

    // calls

    public MediaSession findEntry(String channelName) {
        return (MediaSession)entries.get(channelName);
    }

    public Collection getEntries() {
        return new ArrayList(entries.values());
    }

    /**
     * A call joined the queue (or was found in it when the queue was read).
     */
    public MediaSession addEntry(AsteriskChannel channel, int priority, long joinTime) {
        MediaSession entry = new MediaSession(getOwner(), this, channel, priority, joinTime);
        entries.put(channel.getProfile().toString(), entry);
        entry.setChanged(true);
        onDeadChanged();
        return entry;
    }

    /**
     * A call left the queue: answered when an agent had taken it, abandoned otherwise.
     */
    public void removeEntry(MediaSession entry, long time) {
        entries.values().remove(entry);
        entry.markEnded();
        if (entry.isAnswered()) {
            statistics.complete++;
            // running mean of the waits of the answered calls
            statistics.averageHoldTime += (entry.getElapsedMillis() - statistics.averageHoldTime) / statistics.complete;
        } else {
            statistics.abandon++;
        }
        entry.setFinished(true);
        onDeadChanged();
    }

    /**
     * An agent took the call: it stops waiting.
     */
    public void onEntryConnected(MediaSession entry) {
        entry.markEnded();
        entry.setConnected(true);
        onDeadChanged();
    }

    // members

    public QueueMember findMember(String location) {
        return (QueueMember)members.get(location);
    }

    public QueueMember getMember(String location) {
        return findMember(location);
    }

    public Collection getMembers() {
        return new ArrayList(members.values());
    }

    public void addMember(QueueMember member) {
        members.put(member.getLocation(), member);
        onDeadChanged();
    }

    public void removeMember(QueueMember member) {
        members.remove(member.getLocation());
        member.markDead();
        onDeadChanged();
        // the HUD side drops the member: its state without a location
        QueueMemberState state = new QueueMemberState();
        state.qid = target;
        state.name = memberName(member);
        dispatch(state);
    }

    /**
     * The name a member goes by on the HUD side: its extension's HUD user's, else its own.
     */
    private String memberName(QueueMember member) {
        ComponentSession extension = getOwner().findHandleByName(member.getName());
        return extension == null || extension.getUser() == null ? member.getName() : extension.getUser().getJid().user;
    }

    /**
     * Asks the PBX for the queue's status (AnonymousLoginRequest: QueueStatus for this queue); the
     * replies go to the queue model as queue events.
     */
    public void advance() {
        if (!removed && model != null) {
            getContext().execute(new AnonymousLoginRequest(model, name));
        }
    }

    /**
     * The HUD reset the queue's statistics (ResetQueueAction): the counters start over from now and
     * the queue is published again at the next sync.
     */
    public void refresh() {
        statistics.reset();
        configChanged();
    }

    /**
     * A text a HUD user broadcasts to the queue (QueueBroadcastMessage): each member whose
     * extension has a HUD user gets it as a queue broadcast alert, with the queue's name.
     */
    public void update(QueueBroadcastMessage broadcast) {
        if (removed) {
            return;
        }
        for (Iterator i = members.values().iterator(); i.hasNext();) {
            QueueMember member = (QueueMember)i.next();
            ComponentSession extension = getOwner().findHandleByName(member.getName());
            if (extension == null || extension.getUser() == null) {
                continue;
            }
            PopupAlertMessage alert = new PopupAlertMessage();
            alert.type = PopupAlertMessage.BROADCAST_TYPE;
            alert.title = broadcast.messageType;
            alert.message = broadcast.text;
            alert.fromAddress = broadcast.fromAddress;
            alert.toAddress = extension.getUser().getJid();
            Map parameters = new HashMap();
            parameters.put("queueName", alias != null ? alias : name);
            alert.parameters = parameters;
            ServerContext.getInstance().handleOi(alert);
        }
    }

    /**
     * Sends the alert to each member whose extension has a HUD user, as update does with a
     * broadcast, leaving out the user with the JID except (null: nobody). Each member gets its own
     * copy addressed to it. The priority is not used: the alerts go through ServerContext, which
     * delivers them all alike.
     */
    public void send(PopupAlertMessage alert, Jid except, int priority) {
        if (removed) {
            return;
        }
        for (Iterator i = members.values().iterator(); i.hasNext();) {
            QueueMember member = (QueueMember)i.next();
            ComponentSession extension = getOwner().findHandleByName(member.getName());
            if (extension == null || extension.getUser() == null) {
                continue;
            }
            Jid to = extension.getUser().getJid();
            if (except != null && except.equals(to)) {
                continue;
            }
            PopupAlertMessage copy = (PopupAlertMessage)alert.clone();
            copy.toAddress = to;
            ServerContext.getInstance().handleOi(copy);
        }
    }

    /**
     * A call of this queue changed: the HUD side learns that it waits in this queue.
     */
    public void publish(AbstractEvent info, CallSession call) {
        if (removed || !visible) {
            return;
        }
        ResumableSessionNode entry = new ResumableSessionNode();
        entry.qid = target;
        entry.fcdNode = call.getPayload();
        dispatch(entry);
    }

    /**
     * The counts of the calls in the queue now; the totals of answered and abandoned calls are
     * kept as they were counted.
     */
    private void updateStatistics() {
        int waiting = 0;
        int talking = 0;
        for (Iterator i = entries.values().iterator(); i.hasNext();) {
            MediaSession entry = (MediaSession)i.next();
            if (entry.isDead() || entry.isFinished()) {
                continue;
            }
            if (entry.isConnected()) {
                talking++;
            } else {
                waiting++;
            }
        }
        statistics.waiting = waiting;
        statistics.talking = talking;
        statistics.current = waiting + talking;
    }

    @Override
    public void sync() {
        if (removed) {
            TimestampedRecord release = new TimestampedRecord();
            release.qid = target;
            release.recordStamp = new VersionStamp(VersionStamp.now());
            dispatch(release);
            return;
        }
        if (!visible) {
            return;
        }
        if (configChanged) {
            configChanged = false;
            QueueInfo info = new QueueInfo();
            info.qid = target;
            info.max = maxWait;
            info.serviceLevel = serviceLevel;
            info.strategy = strategy;
            info.weight = weight;
            info.description = description != null ? description : alias;
            info.timestamp = new VersionStamp(timestamp);
            dispatch(info);
        }
        updateStatistics();
        QueueStats stats = new QueueStats();
        stats.qid = target;
        stats.timestampSince = statistics.timestampSince;
        stats.holding = statistics.holding;
        stats.abandon = statistics.abandon;
        stats.complete = statistics.complete;
        stats.current = statistics.current;
        stats.talking = statistics.talking;
        stats.waiting = statistics.waiting;
        stats.averageHoldTime = statistics.averageHoldTime;
        dispatch(stats);
        for (Iterator i = members.values().iterator(); i.hasNext();) {
            QueueMember member = (QueueMember)i.next();
            QueueMemberState state = new QueueMemberState();
            state.qid = target;
            state.location = member.getLocation();
            state.name = memberName(member);
            state.state = member.getDeviceState() == null ? 0 : member.getDeviceState().getStatus();
            state.paused = member.isPaused();
            dispatch(state);
        }
    }

    @Override
    public ExtensionAddress getPayload() {
        return target;
    }

    /**
     * One line: name, alias, calls and members.
     */
    public void dump(Buffer out) {
        out.append("PbxQueue ").append(name);
        if (alias != null) {
            out.append(" (").append(alias).append(')');
        }
        out.append(" calls=").append(entries.size()).append(" members=").append(members.size());
        if (removed) {
            out.append(" removed");
        }
        out.append('\n');
    }

    @Override
    public String toString() {
        return "PbxQueue[" + target + "]";
    }
}
