/*
 * Stand-in for an Asterisk PBX's Manager Interface, for running and testing the server here; it
 * does not command phones. This file holds the stand-in's state (channels, conferences, queues,
 * database, peers, parking, mailboxes, agents, Zap lines) and the event sequences that change it.
 */
package asterisk.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ScheduledFuture;
import java.util.function.Consumer;

/** State of the stand-in. Not thread safe: callers hold the lock of this object. */
final class PbxState {
    static final int PARK_FIRST = 9001, PARK_LAST = 9050, PARK_TIMEOUT_S = 45;

    static final class Channel {
        final String name, uniqueid, device;
        final long created = System.currentTimeMillis();
        String state = "Down", cidNum = "", cidName = "", account = "";
        String context = "from-internal", exten = "s", priority = "1", application = "", appData = "";
        Channel link;      // bridged peer
        Channel lastLink;  // the peer of its last bridge, which parks it when it is sent to the parking lot
        Channel dialPeer;  // other leg of a Dial not answered yet
        Channel half;      // a Local channel's other half (,1 and ,2)
        final Map<String, String> vars = new LinkedHashMap<>();
        String monitorFile;
        boolean monitorPaused, hold, muted;
        ScheduledFuture<?> timeout;
        Runnable onAnswer; // set on an originated channel that waits for answer
        String room; int usernum; long roomJoined;
        String queue; long queueJoined; int queueOrigPos;
        int parkedAt; String parkedFrom; long parkedTime; ScheduledFuture<?> parkTimer;

        Channel(String device, String name, String uniqueid) {
            this.device = device;
            this.name = name;
            this.uniqueid = uniqueid;
        }
    }

    static final class Peer {
        final String ext;
        String name, ip = "(null)", port = "0";
        boolean registered;
        Peer(String ext, String name) { this.ext = ext; this.name = name; }
    }

    static final class Room {
        final String num;
        final long created = System.currentTimeMillis();
        final TreeMap<Integer, Channel> users = new TreeMap<>();
        int nextUser = 1;
        boolean locked;
        Room(String num) { this.num = num; }
    }

    static final class Member {
        final String location;
        String name, membership = "static";
        int penalty, callsTaken, status = 1;
        long lastCall;
        boolean paused;
        Member(String location, String name) { this.location = location; this.name = name; }
    }

    static final class Queue {
        final String name;
        String strategy = "ringall";
        int max, completed, abandoned, holdtime, weight, serviceLevel;
        final Map<String, Member> members = new LinkedHashMap<>();
        final List<Channel> entries = new ArrayList<>();
        Queue(String name) { this.name = name; }
    }

    static final class Agent {
        final String id;
        String name, status = "AGENT_LOGGEDOFF", loginChan = "n/a";
        long loginTime;
        Agent(String id, String name) { this.id = id; this.name = name; }
    }

    final long started = System.currentTimeMillis();
    final Map<String, Channel> channels = new LinkedHashMap<>();
    final Map<String, Peer> peers = new TreeMap<>();
    final Map<String, Room> rooms = new TreeMap<>();
    final Map<String, Queue> queues = new TreeMap<>();
    final Map<String, String> db = new TreeMap<>(); // "family/key" -> value
    final Map<String, String> globals = new TreeMap<>();
    final TreeMap<Integer, Channel> parked = new TreeMap<>();
    final Map<String, int[]> mailboxes = new TreeMap<>(); // ext -> {new, old}
    final Map<String, Agent> agents = new TreeMap<>();
    final Map<Integer, Boolean> zap = new TreeMap<>(); // Zap line -> DND on
    private final Consumer<Map<String, String>> sink;
    private int seq;

    PbxState(Consumer<Map<String, String>> sink) {
        this.sink = sink;
    }

    /** Builds an ordered message from key/value pairs; null values are left out. */
    static Map<String, String> msg(Object... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2)
            if (kv[i + 1] != null)
                m.put(kv[i].toString(), kv[i + 1].toString());
        return m;
    }

    void emit(Object... kv) {
        sink.accept(msg(kv));
    }

    Channel channel(String name) {
        return name == null ? null : channels.get(name);
    }

    // ---- channels and calls ------------------------------------------------------------------

    Channel newChannel(String device, String state, String cidNum, String cidName) {
        return newChannel(device, String.format("%s-%08x", device, seq + 1), state, cidNum, cidName);
    }

    /** A channel named apart from its device, as a Local channel's halves are. */
    Channel newChannel(String device, String name, String state, String cidNum, String cidName) {
        seq++;
        Channel c = new Channel(device, name, started / 1000 + "." + seq);
        c.state = state;
        c.cidNum = cidNum == null ? "" : cidNum;
        c.cidName = cidName == null ? "" : cidName;
        channels.put(c.name, c);
        emit("Event", "Newchannel", "Channel", c.name, "State", state, "CallerID", c.cidNum,
                "CallerIDNum", c.cidNum, "CallerIDName", c.cidName, "Uniqueid", c.uniqueid);
        refreshMembers(device);
        return c;
    }

    /**
     * A Local channel Local/exten@context[/options]: its halves Local/exten@context-id,1 (returned)
     * and ,2, the half that runs exten@context.
     */
    Channel localChannel(String dial, String cidNum, String cidName) {
        String device = dial.replaceFirst("^(Local/[^/]*)/.*$", "$1");
        String name = String.format("%s-%04x,", device, seq + 1);
        Channel one = newChannel(device, name + "1", "Down", cidNum, cidName);
        one.half = newChannel(device, name + "2", "Ring", cidNum, cidName);
        one.half.half = one;
        return one;
    }

    /** A phone's own channel: caller id from its peer entry. */
    Channel phoneChannel(String ext, String state) {
        Peer p = peers.get(ext);
        return newChannel("SIP/" + ext, state, ext, p == null ? ext : p.name);
    }

    void setState(Channel c, String state) {
        c.state = state;
        emit("Event", "Newstate", "Channel", c.name, "State", state, "CallerID", c.cidNum,
                "CallerIDNum", c.cidNum, "CallerIDName", c.cidName, "Uniqueid", c.uniqueid);
        refreshMembers(c.device);
    }

    void newExten(Channel c, String context, String exten, String priority, String app, String data) {
        c.context = context;
        c.exten = exten;
        c.priority = priority;
        c.application = app;
        c.appData = data;
        emit("Event", "Newexten", "Channel", c.name, "Context", context, "Extension", exten,
                "Priority", priority, "Application", app, "AppData", data, "Uniqueid", c.uniqueid);
    }

    /** The caller's channel runs Dial to an extension: a new ringing channel for it. */
    Channel dial(Channel from, String toExt) {
        return dial(from, toExt, toExt);
    }

    /** The caller's channel runs Dial from the dialplan's extension exten to the phone of toExt. */
    Channel dial(Channel from, String exten, String toExt) {
        newExten(from, from.context, exten, "1", "Dial", "SIP/" + toExt + "|30");
        Channel to = newChannel("SIP/" + toExt, "Down", from.cidNum, from.cidName);
        emit("Event", "Dial", "Source", from.name, "Destination", to.name, "CallerID", from.cidNum,
                "CallerIDName", from.cidName, "SrcUniqueID", from.uniqueid, "DestUniqueID", to.uniqueid);
        from.dialPeer = to;
        to.dialPeer = from;
        setState(to, "Ringing");
        return to;
    }

    void answer(Channel c) {
        if (c.onAnswer != null) {
            Runnable r = c.onAnswer;
            c.onAnswer = null;
            r.run();
            return;
        }
        if (!"Up".equals(c.state))
            setState(c, "Up");
        Channel from = c.dialPeer;
        if (from != null) {
            c.dialPeer = null;
            from.dialPeer = null;
            if (!"Up".equals(from.state))
                setState(from, "Up");
            link(from, c);
            // a Local channel's ,2 half whose Dial is answered: its ,1 half is up
            if (from.half != null && from.half.onAnswer != null)
                answer(from.half);
        }
    }

    void link(Channel a, Channel b) {
        unlink(a);
        unlink(b);
        a.link = b;
        b.link = a;
        emit("Event", "Link", "Channel1", a.name, "Channel2", b.name, "Uniqueid1", a.uniqueid,
                "Uniqueid2", b.uniqueid, "CallerID1", a.cidNum, "CallerID2", b.cidNum);
    }

    void unlink(Channel a) {
        Channel b = a.link;
        if (b == null)
            return;
        a.link = null;
        b.link = null;
        a.lastLink = b;
        b.lastLink = a;
        emit("Event", "Unlink", "Channel1", a.name, "Channel2", b.name, "Uniqueid1", a.uniqueid,
                "Uniqueid2", b.uniqueid, "CallerID1", a.cidNum, "CallerID2", b.cidNum);
    }

    /**
     * Takes a channel out of whatever holds it (bridge, ringing Dial, conference, queue, parking
     * lot, hold) and returns the other leg of its call, if any.
     */
    Channel detach(Channel c) {
        if (c.hold) {
            c.hold = false;
            Channel hears = c.link != null ? c.link : c;
            emit("Event", "MusicOnHold", "Channel", hears.name, "Uniqueid", hears.uniqueid, "State", "Stop");
        }
        Channel other = c.link != null ? c.link : c.dialPeer;
        unlink(c);
        if (c.dialPeer != null) {
            c.dialPeer.dialPeer = null;
            c.dialPeer = null;
        }
        if (c.room != null)
            meetmeLeave(c);
        if (c.queue != null)
            queueLeave(c, true);
        if (c.parkedAt != 0)
            unpark(c, "ParkedCallGiveUp", null);
        return other;
    }

    void hangup(Channel c, int cause) {
        if (channels.get(c.name) != c)
            return;
        Runnable pending = c.onAnswer;
        c.onAnswer = null;
        Channel other = detach(c);
        if (c.timeout != null)
            c.timeout.cancel(false);
        channels.remove(c.name);
        emit("Event", "Hangup", "Channel", c.name, "Uniqueid", c.uniqueid, "Cause", cause,
                "Cause-txt", cause == 16 ? "Normal Clearing" : cause == 19 ? "No Answer" : "Unknown");
        refreshMembers(c.device);
        if (pending instanceof PendingAnswer)
            ((PendingAnswer) pending).fail.run();
        if (other != null)
            hangup(other, cause);
        // a Local channel ends as a whole
        if (c.half != null)
            hangup(c.half, cause);
    }

    /** An answer handler with a failure path (used by Originate). */
    static final class PendingAnswer implements Runnable {
        final Runnable ok, fail;
        PendingAnswer(Runnable ok, Runnable fail) { this.ok = ok; this.fail = fail; }
        public void run() { ok.run(); }
    }

    void setHold(Channel c, boolean on) {
        c.hold = on;
        Channel hears = c.link != null ? c.link : c;
        emit("Event", on ? "Hold" : "Unhold", "Channel", c.name, "Uniqueid", c.uniqueid,
                "Status", on ? "On" : "Off");
        emit("Event", "MusicOnHold", "Channel", hears.name, "Uniqueid", hears.uniqueid,
                "State", on ? "Start" : "Stop");
    }

    /** What the dialplan does with a channel sent to context/exten/priority. */
    void route(Channel c, String context, String exten, String priority) {
        context = context == null ? "default" : context;
        exten = exten == null ? "s" : exten;
        priority = priority == null ? "1" : priority;
        if (context.equals("xfer-to-hold")) {
            newExten(c, context, exten, priority, "MusicOnHold", "default");
            c.hold = true;
            emit("Event", "MusicOnHold", "Channel", c.name, "Uniqueid", c.uniqueid, "State", "Start",
                    "Context", context, "Extension", exten, "Priority", priority);
        } else if (context.equals("xfer-to-vm") || exten.startsWith("*86")) {
            newExten(c, context, exten, priority, "VoiceMail", exten.replaceFirst("^\\*86", "") + "|u");
        } else if (exten.matches("(bridge|barge)\\d+")) {
            newExten(c, context, exten, priority, "MeetMe", exten.replaceAll("\\D", "") + "|dqM");
            meetmeJoin(exten.replaceAll("\\D", ""), c);
        } else if (context.equals("barge")) {
            // the barging phone is originated to 2<ext>, the redirected pair to 1<ext>: one room for the extension
            String room = "20000000" + exten;
            if (exten.matches("[12].+") && peers.containsKey(exten.substring(1)))
                room = "20000000" + exten.substring(1);
            newExten(c, context, exten, priority, "MeetMe", room + "|dqM");
            meetmeJoin(room, c);
        } else if (context.equals("parkedcalls") || exten.equals(String.valueOf(PARK_FIRST - 1))) {
            newExten(c, context, exten, priority, "Park", "");
            park(c, c.lastLink, PARK_TIMEOUT_S * 1000L);
        } else if (exten.matches("\\d+") && parked.containsKey(Integer.parseInt(exten))) {
            Channel p = parked.get(Integer.parseInt(exten));
            newExten(c, context, exten, priority, "ParkedCall", exten);
            unpark(p, "UnParkedCall", c.name);
            link(c, p);
        } else if (queues.containsKey(exten)) {
            queueJoin(queues.get(exten), c);
        } else if (rooms.containsKey(exten)) {
            newExten(c, context, exten, priority, "MeetMe", exten + "|dM");
            meetmeJoin(exten, c);
        } else if (exten.matches("(\\*|OTHER)?\\d+")) {
            // *74<ext> calls the extension as an intercom, hud-caller's OTHER<ext> calls that user's phone
            c.context = context;
            dial(c, exten, exten.replaceFirst("^(\\*74|OTHER)", ""));
        } else {
            newExten(c, context, exten, priority, "NoOp", "");
        }
    }

    // ---- conferences ---------------------------------------------------------------------------

    void meetmeJoin(String num, Channel c) {
        if (c.room != null)
            meetmeLeave(c);
        Room r = rooms.computeIfAbsent(num, Room::new);
        c.room = num;
        c.usernum = r.nextUser++;
        c.roomJoined = System.currentTimeMillis();
        r.users.put(c.usernum, c);
        emit("Event", "MeetMeJoin", "Channel", c.name, "Uniqueid", c.uniqueid, "Meetme", num,
                "Usernum", c.usernum, "CallerIDnum", c.cidNum, "CallerIDname", c.cidName);
    }

    void meetmeLeave(Channel c) {
        Room r = rooms.get(c.room);
        emit("Event", "MeetMeLeave", "Channel", c.name, "Uniqueid", c.uniqueid, "Meetme", c.room,
                "Usernum", c.usernum, "CallerIDNum", c.cidNum, "CallerIDName", c.cidName,
                "Duration", (System.currentTimeMillis() - c.roomJoined) / 1000);
        c.room = null;
        if (r != null) {
            r.users.remove(c.usernum);
            if (r.users.isEmpty())
                rooms.remove(r.num);
        }
    }

    void meetmeMute(Channel c, boolean on) {
        c.muted = on;
        emit("Event", "MeetMeMute", "Channel", c.name, "Uniqueid", c.uniqueid, "Meetme", c.room,
                "Usernum", c.usernum, "Status", on ? "on" : "off");
    }

    // ---- queues --------------------------------------------------------------------------------

    void queueJoin(Queue q, Channel c) {
        newExten(c, c.context, q.name, "1", "Queue", q.name);
        q.entries.add(c);
        c.queue = q.name;
        c.queueJoined = System.currentTimeMillis();
        c.queueOrigPos = q.entries.size();
        emit("Event", "Join", "Channel", c.name, "CallerID", c.cidNum, "CallerIDName", c.cidName,
                "Queue", q.name, "Position", q.entries.size(), "Count", q.entries.size(), "Uniqueid", c.uniqueid);
    }

    void queueLeave(Channel c, boolean abandon) {
        Queue q = queues.get(c.queue);
        c.queue = null;
        if (q == null)
            return;
        int pos = q.entries.indexOf(c) + 1;
        q.entries.remove(c);
        long held = (System.currentTimeMillis() - c.queueJoined) / 1000;
        if (abandon) {
            q.abandoned++;
            emit("Event", "QueueCallerAbandon", "Queue", q.name, "Uniqueid", c.uniqueid, "Position", pos,
                    "OriginalPosition", c.queueOrigPos, "HoldTime", held);
        } else {
            q.completed++;
            q.holdtime = (int) held;
        }
        emit("Event", "Leave", "Channel", c.name, "Queue", q.name, "Count", q.entries.size(), "Uniqueid", c.uniqueid);
    }

    /** Device state of a queue member's interface, in the numbers queues report. */
    int deviceStatus(String location) {
        if (location.startsWith("SIP/")) {
            Peer p = peers.get(location.substring(4));
            if (p != null && !p.registered)
                return 5;
        }
        int status = location.startsWith("SIP/") ? 1 : 0;
        for (Channel c : channels.values())
            if (c.device.equalsIgnoreCase(location))
                status = "Ringing".equals(c.state) ? 6 : c.hold ? 8 : 2;
        return status;
    }

    Map<String, String> memberMsg(String event, Queue q, Member m) {
        return msg("Event", event, "Queue", q.name, "Location", m.location, "MemberName", m.name,
                "Membership", m.membership, "Penalty", m.penalty, "CallsTaken", m.callsTaken,
                "LastCall", m.lastCall, "Status", m.status, "Paused", m.paused ? 1 : 0);
    }

    void refreshMembers(String device) {
        for (Queue q : queues.values()) {
            Member m = q.members.get(device);
            if (m == null)
                continue;
            int s = deviceStatus(device);
            if (s != m.status) {
                m.status = s;
                sink.accept(memberMsg("QueueMemberStatus", q, m));
            }
        }
    }

    // ---- parking -------------------------------------------------------------------------------

    /** Parks a channel on the first free space; returns it, or 0 when the lot is full. */
    int park(Channel c, Channel from, long timeoutMs) {
        int space = PARK_FIRST;
        while (parked.containsKey(space))
            space++;
        if (space > PARK_LAST)
            return 0;
        unlink(c);
        c.parkedAt = space;
        c.parkedFrom = from == null ? "" : from.name;
        c.parkedTime = System.currentTimeMillis();
        parked.put(space, c);
        emit("Event", "ParkedCall", "Exten", space, "Channel", c.name, "From", c.parkedFrom,
                "Timeout", timeoutMs / 1000, "CallerID", c.cidNum, "CallerIDName", c.cidName, "Uniqueid", c.uniqueid);
        // the parked call hears music on hold until it leaves its space
        emit("Event", "MusicOnHold", "Channel", c.name, "Uniqueid", c.uniqueid, "State", "Start");
        return space;
    }

    /** Takes a channel off its parking space with the event UnParkedCall, ParkedCallTimeOut or ParkedCallGiveUp. */
    void unpark(Channel c, String event, String by) {
        parked.remove(c.parkedAt);
        if (c.parkTimer != null)
            c.parkTimer.cancel(false);
        emit("Event", "MusicOnHold", "Channel", c.name, "Uniqueid", c.uniqueid, "State", "Stop");
        emit("Event", event, "Exten", c.parkedAt, "Channel", c.name, "From", by, "CallerID", c.cidNum,
                "CallerIDName", c.cidName, "Uniqueid", c.uniqueid);
        c.parkedAt = 0;
    }

    // ---- peers, voicemail, database ------------------------------------------------------------

    void setRegistered(Peer p, boolean on) {
        p.registered = on;
        p.ip = on ? "127.0.0.1" : "(null)";
        p.port = on ? "5060" : "0";
        emit("Event", "PeerStatus", "Peer", "SIP/" + p.ext, "PeerStatus", on ? "Registered" : "Unregistered");
        refreshMembers("SIP/" + p.ext);
    }

    void setMailbox(String ext, int newCount, int oldCount) {
        mailboxes.put(ext, new int[] {newCount, oldCount});
        emit("Event", "MessageWaiting", "Mailbox", ext + "@default", "Waiting", newCount > 0 ? 1 : 0,
                "New", newCount, "Old", oldCount);
    }

    void dbPut(String family, String key, String value) {
        db.put(family + "/" + key, value);
        emit("Event", "DBPut", "Family", family, "Key", key, "Value", value);
    }

    static String mailboxExt(String mailbox) {
        int at = mailbox == null ? -1 : mailbox.indexOf('@');
        return at < 0 ? mailbox : mailbox.substring(0, at);
    }

    static String hms(long ms) {
        long s = ms / 1000;
        return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
