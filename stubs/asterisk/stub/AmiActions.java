/*
 * Stand-in for an Asterisk PBX's Manager Interface, for running and testing the server here; it
 * does not command phones. This file answers the client's actions from the stand-in's state.
 */
package asterisk.stub;

import static asterisk.stub.PbxState.msg;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import asterisk.stub.PbxState.Agent;
import asterisk.stub.PbxState.Channel;
import asterisk.stub.PbxState.Member;
import asterisk.stub.PbxState.Peer;
import asterisk.stub.PbxState.Queue;
import asterisk.stub.PbxState.Room;

/** Answers one action block; called with the state's lock held. */
final class AmiActions {
    private final AmiServer server;
    private final PbxState st;

    AmiActions(AmiServer server) {
        this.server = server;
        this.st = server.state;
    }

    /** Writes the replies and the events with ActionID of one action to its connection. */
    private static final class Reply {
        final AmiServer.Session s;
        final String id;

        Reply(AmiServer.Session s, String id) {
            this.s = s;
            this.id = id;
        }

        void send(String response, String message, Object... kv) {
            Map<String, String> m = msg("Response", response, "ActionID", id, "Message", message);
            m.putAll(msg(kv));
            s.send(m);
        }

        void ok(String message, Object... kv) {
            send("Success", message, kv);
        }

        void error(String message) {
            send("Error", message);
        }

        void event(Object... kv) {
            event(msg(kv));
        }

        void event(Map<String, String> m) {
            if (id != null)
                m.put("ActionID", id);
            s.send(m);
        }

        void follows(List<String> lines) {
            StringBuilder b = new StringBuilder("Response: Follows\r\nPrivilege: Command\r\n");
            if (id != null)
                b.append("ActionID: ").append(id).append("\r\n");
            // output lines end with a bare LF; the terminator closes the one CRLF line
            for (String l : lines)
                b.append(l).append('\n');
            s.writeRaw(b.append("--END COMMAND--\r\n\r\n").toString());
        }
    }

    void handle(AmiServer.Session s, Map<String, String> a) {
        String name = a.getOrDefault("Action", "").toLowerCase(Locale.ROOT);
        Reply r = new Reply(s, a.get("ActionID"));
        if (name.equals("login")) {
            if (server.user.equals(a.get("Username")) && server.secret.equals(a.get("Secret"))) {
                s.login(true, !"off".equalsIgnoreCase(a.get("Events")));
                r.ok("Authentication accepted");
            } else {
                r.error("Authentication failed");
                s.close();
            }
            return;
        }
        if (!s.loggedIn) {
            r.error("Authentication Required");
            return;
        }
        try {
            answer(s, r, name, a);
        } catch (RuntimeException e) {
            r.error("Invalid action parameters: " + e.getMessage());
        }
    }

    private void answer(AmiServer.Session s, Reply r, String name, Map<String, String> a) {
        switch (name) {
            case "ping" -> r.send("Pong", null);
            case "logoff" -> {
                r.send("Goodbye", "Thanks for all the fish.");
                s.close();
            }
            case "events" -> {
                s.events = !"off".equalsIgnoreCase(a.get("EventMask"));
                r.ok(s.events ? "Events On" : "Events Off");
            }
            case "command" -> {
                List<String> out = command(r, a.getOrDefault("Command", ""));
                if (out != null)
                    r.follows(out);
            }
            case "status" -> status(r, a.get("Channel"));
            case "sippeers" -> sipPeers(r);
            case "dbget" -> {
                String v = st.db.get(a.get("Family") + "/" + a.get("Key"));
                if (v == null) {
                    r.error("Database entry not found");
                } else {
                    r.ok("Result will follow");
                    r.event("Event", "DBGetResponse", "Family", a.get("Family"), "Key", a.get("Key"), "Val", v);
                }
            }
            case "dbput" -> {
                r.ok("Updated database successfully");
                String v = a.containsKey("Val") ? a.get("Val") : a.getOrDefault("Value", "");
                st.dbPut(a.get("Family"), a.get("Key"), v);
            }
            case "dbdel" -> {
                if (st.db.remove(a.get("Family") + "/" + a.get("Key")) == null)
                    r.error("Database entry not found");
                else
                    r.ok("Key deleted successfully");
            }
            case "queuestatus" -> queueStatus(r, a.get("Queue"), a.get("Member"));
            case "queuesummary" -> queueSummary(r, a.get("Queue"));
            case "queueadd", "queueremove", "queuepause", "queuepenalty" -> queueChange(r, name, a);
            case "originate" -> originate(r, a);
            case "redirect" -> redirect(r, a);
            case "hangup", "absolutetimeout", "getvar", "setvar", "playdtmf", "monitor", "stopmonitor",
                    "pausemonitor", "unpausemonitor", "changemonitor", "park" -> channelAction(r, name, a);
            case "parkedcalls" -> {
                r.ok("Parked calls will follow");
                for (Channel c : st.parked.values())
                    r.event("Event", "ParkedCall", "Exten", c.parkedAt, "Channel", c.name, "From", c.parkedFrom,
                            "Timeout", PbxState.PARK_TIMEOUT_S - (System.currentTimeMillis() - c.parkedTime) / 1000,
                            "CallerID", c.cidNum, "CallerIDName", c.cidName, "Uniqueid", c.uniqueid);
                r.event("Event", "ParkedCallsComplete");
            }
            case "agents", "agentlogoff", "agentcallbacklogin" -> agents(r, name, a);
            case "mailboxstatus", "mailboxcount" -> {
                String box = a.get("Mailbox");
                if (box == null) {
                    r.error("Mailbox not specified");
                    return;
                }
                int[] n = st.mailboxes.getOrDefault(PbxState.mailboxExt(box), new int[2]);
                if (name.equals("mailboxstatus"))
                    r.ok("Mailbox Status", "Mailbox", box, "Waiting", n[0] > 0 ? 1 : 0);
                else
                    r.ok("Mailbox Message Count", "Mailbox", box, "NewMessages", n[0], "OldMessages", n[1]);
            }
            case "zapdndon", "zapdndoff", "zaptransfer", "zaphangup", "zapdialoffhook", "zapshowchannels",
                    "zaprestart" -> zap(r, name, a);
            case "userevent" -> {
                Map<String, String> e = msg("Event", "UserEvent", "UserEvent", a.get("UserEvent"));
                a.forEach((k, v) -> {
                    if (!k.equalsIgnoreCase("Action") && !k.equalsIgnoreCase("ActionID") && !k.equalsIgnoreCase("UserEvent"))
                        e.put(k, v);
                });
                r.ok("Event Sent");
                server.broadcast(e);
            }
            default -> r.error("Invalid/unknown command");
        }
    }

    // ---- Command -------------------------------------------------------------------------------

    /** Splits a CLI line into words; double quotes group, a backslash escapes the next character. */
    static List<String> words(String s) {
        List<String> out = new ArrayList<>();
        StringBuilder b = null;
        boolean quoted = false;
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (Character.isWhitespace(ch) && !quoted) {
                if (b != null)
                    out.add(b.toString());
                b = null;
                continue;
            }
            if (b == null)
                b = new StringBuilder();
            if (ch == '\\' && i + 1 < s.length())
                b.append(s.charAt(++i));
            else if (ch == '"')
                quoted = !quoted;
            else
                b.append(ch);
        }
        if (b != null)
            out.add(b.toString());
        return out;
    }

    private List<String> command(Reply r, String line) {
        List<String> w = words(line);
        List<String> out = new ArrayList<>();
        if (!w.isEmpty() && w.get(0).equalsIgnoreCase("core"))
            w.remove(0);
        String c0 = w.isEmpty() ? "" : w.get(0).toLowerCase(Locale.ROOT);
        String c1 = w.size() > 1 ? w.get(1).toLowerCase(Locale.ROOT) : "";
        if (c0.equals("meetme")) {
            meetmeCommand(w, c1, out);
        } else if (c0.equals("show") && c1.equals("uptime")) {
            String up = duration(System.currentTimeMillis() - st.started);
            out.add("System uptime: " + up);
            out.add("Last reload: " + up);
        } else if (c0.equals("show") && c1.equals("version")) {
            out.add("Asterisk 1.4 stand-in (AMI stub for tests) built on localhost");
        } else if (c0.equals("show") && c1.equals("channel") && w.size() > 2) {
            Channel ch = st.channel(w.get(2));
            if (ch == null) {
                // the client reads a missing channel from this error, not from the output
                r.error("No such channel");
                return null;
            }
            out.add(" -- General --");
            out.add("Name: " + ch.name);
            out.add("UniqueID: " + ch.uniqueid);
            out.add("Caller ID: " + ch.cidNum);
            out.add("Caller ID Name: " + ch.cidName);
            out.add("State: " + ch.state);
            out.add("Elapsed Time: " + PbxState.hms(System.currentTimeMillis() - ch.created));
            out.add("Bridged to: " + (ch.link == null ? "<none>" : ch.link.name));
            out.add(" --   PBX   --");
            out.add("Context: " + ch.context);
            out.add("Extension: " + ch.exten);
            out.add("Priority: " + ch.priority);
            out.add("Application: " + ch.application);
            out.add("Data: " + ch.appData);
        } else if (c0.equals("database") && w.size() >= 4) {
            String key = w.get(2) + "/" + w.get(3);
            if (c1.equals("put") && w.size() == 5) {
                st.dbPut(w.get(2), w.get(3), w.get(4));
                out.add("Updated database successfully");
            } else if (c1.equals("get")) {
                out.add(st.db.containsKey(key) ? "Value: " + st.db.get(key) : "Database entry not found.");
            } else if (c1.equals("del")) {
                out.add(st.db.remove(key) != null ? "Database entry removed." : "Database entry does not exist.");
            } else {
                out.add("Usage: database put|get|del <family> <key> [<value>]");
            }
        } else {
            out.add("No such command '" + line + "' (type 'help' for help)");
        }
        return out;
    }

    private void meetmeCommand(List<String> w, String verb, List<String> out) {
        if (w.size() == 1) {
            if (st.rooms.isEmpty()) {
                out.add("No active MeetMe conferences.");
                return;
            }
            out.add("Conf Num       Parties        Marked     Activity  Creation");
            int total = 0;
            for (Room r : st.rooms.values()) {
                out.add(String.format("%-12s %04d           %-10s %s  %s", r.num, r.users.size(), "N/A",
                        PbxState.hms(System.currentTimeMillis() - r.created), "Dynamic"));
                total += r.users.size();
            }
            out.add("* Total number of MeetMe users: " + total);
            return;
        }
        Room room = w.size() > 2 ? st.rooms.get(w.get(2)) : null;
        if (room == null) {
            out.add("No such conference: " + (w.size() > 2 ? w.get(2) : "") + ".");
            return;
        }
        switch (verb) {
            case "list" -> {
                for (Channel c : room.users.values())
                    out.add(String.format("User #: %02d %12s %-20s Channel: %-20s %s %s", c.usernum, c.cidNum, c.cidName,
                            c.name, c.muted ? "(Admin Muted)" : "(unmonitored)", PbxState.hms(System.currentTimeMillis() - c.roomJoined)));
                out.add(room.users.size() + " users in that conference.");
            }
            case "lock", "unlock" -> room.locked = verb.equals("lock");
            case "mute", "unmute", "kick" -> {
                String who = w.size() > 3 ? w.get(3) : "";
                List<Channel> users = new ArrayList<>();
                for (Channel c : room.users.values())
                    if (who.equals("all") || who.equals(String.valueOf(c.usernum)))
                        users.add(c);
                if (users.isEmpty())
                    out.add("User not found.");
                for (Channel c : users) {
                    if (verb.equals("kick")) {
                        st.hangup(c, 16);
                    } else {
                        st.meetmeMute(c, verb.equals("mute"));
                    }
                }
            }
            default -> out.add("Usage: meetme list|lock|unlock|mute|unmute|kick <conf> [<user>]");
        }
    }

    /** "2 hours, 3 minutes, 4 seconds", as the uptime command writes it. */
    static String duration(long ms) {
        long s = ms / 1000;
        long[] n = {s / 86400 / 7, s / 86400 % 7, s / 3600 % 24, s / 60 % 60, s % 60};
        String[] unit = {"week", "day", "hour", "minute", "second"};
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n.length; i++)
            if (n[i] > 0 || (i == n.length - 1 && b.length() == 0))
                b.append(b.length() > 0 ? ", " : "").append(n[i]).append(' ').append(unit[i]).append(n[i] == 1 ? "" : "s");
        return b.toString();
    }

    // ---- channels ------------------------------------------------------------------------------

    private void status(Reply r, String only) {
        if (only != null && st.channel(only) == null) {
            r.error("No such channel");
            return;
        }
        r.ok("Channel status will follow");
        int n = 0;
        for (Channel c : st.channels.values()) {
            if (only != null && !only.equals(c.name))
                continue;
            n++;
            r.event("Event", "Status", "Channel", c.name, "CallerID", c.cidNum, "CallerIDNum", c.cidNum,
                    "CallerIDName", c.cidName, "Account", c.account, "State", c.state, "Context", c.context,
                    "Extension", c.exten, "Priority", c.priority,
                    "Seconds", (System.currentTimeMillis() - c.created) / 1000,
                    "Link", c.link == null ? null : c.link.name, "Uniqueid", c.uniqueid);
        }
        r.event("Event", "StatusComplete", "Items", n);
    }

    private void sipPeers(Reply r) {
        r.ok("Peer status list will follow");
        for (Peer p : st.peers.values())
            r.event("Event", "PeerEntry", "Channeltype", "SIP", "ObjectName", p.ext, "ChanObjectType", "peer",
                    "IPaddress", p.registered ? p.ip : "-none-", "IPport", p.port, "Dynamic", "yes",
                    "Natsupport", "no", "VideoSupport", "no", "ACL", "no",
                    "Status", p.registered ? "OK (5 ms)" : "UNKNOWN", "RealtimeDevice", "no");
        r.event("Event", "PeerlistComplete", "ListItems", st.peers.size());
    }

    private void originate(Reply r, Map<String, String> a) {
        String dev = a.get("Channel");
        if (dev == null) {
            r.error("Channel not specified");
            return;
        }
        boolean async = truthy(a.get("Async"));
        String[] cid = callerId(a.get("CallerID"));
        boolean sip = dev.regionMatches(true, 0, "SIP/", 0, 4);
        Peer peer = sip ? st.peers.get(dev.substring(4).split("[/@]")[0]) : null;
        if (async)
            r.ok("Originate successfully queued");
        if (sip && (peer == null || !peer.registered)) {
            originateDone(r, a, async, null, 0);
            return;
        }
        boolean local = dev.regionMatches(true, 0, "Local/", 0, 6);
        Channel c = local ? st.localChannel(dev, cid[0], cid[1]) : st.newChannel(dev, "Down", cid[0], cid[1]);
        c.account = a.getOrDefault("Account", "");
        if (a.containsKey("Variable"))
            for (String v : a.get("Variable").split("[|,]"))
                if (v.indexOf('=') > 0)
                    c.vars.put(v.substring(0, v.indexOf('=')), v.substring(v.indexOf('=') + 1));
        if (!local)
            st.setState(c, "Ringing");
        Runnable answered = () -> {
            st.setState(c, "Up");
            originateDone(r, a, async, c, 4);
            String app = a.get("Application");
            if (app == null) {
                st.route(c, a.get("Context"), a.get("Exten"), a.get("Priority"));
            } else {
                String data = a.getOrDefault("Data", "");
                st.newExten(c, c.context, c.exten, "1", app, data);
                if (app.equalsIgnoreCase("MeetMe"))
                    st.meetmeJoin(data.split("[|,]")[0], c);
            }
        };
        if (!local && server.isAutoAnswer()) {
            answered.run();
            return;
        }
        c.onAnswer = new PbxState.PendingAnswer(answered, () -> originateDone(r, a, async, c, 1));
        if (local) {
            // ,2 runs the Local channel's own exten@context; ,1 is up once ,2 is answered
            String[] at = c.device.substring("Local/".length()).split("@");
            st.route(c.half, at.length > 1 ? at[1] : "default", at[0], "1");
            Channel phone = c.half.dialPeer;
            if (phone == null) {
                st.setState(c.half, "Up");
                st.answer(c);
            } else if (server.isAutoAnswer()) {
                st.answer(phone);
            }
        }
        long wait = a.containsKey("Timeout") ? Long.parseLong(a.get("Timeout")) : 30000;
        server.schedule(() -> {
            if (c.onAnswer != null) {
                c.onAnswer = null;
                originateDone(r, a, async, c, 3);
                st.hangup(c, 19);
            }
        }, wait);
    }

    /** Reason 4 = answered, 3 = no answer, 1 = hung up, 0 = no such device. */
    private void originateDone(Reply r, Map<String, String> a, boolean async, Channel c, int reason) {
        boolean ok = reason == 4;
        if (!async) {
            if (ok)
                r.ok("Originate successfully queued");
            else
                r.error("Originate failed");
            return;
        }
        String[] cid = callerId(a.get("CallerID"));
        r.event("Event", ok ? "OriginateSuccess" : "OriginateFailure",
                "Channel", c == null ? a.get("Channel") : c.name, "Context", a.get("Context"), "Exten", a.get("Exten"),
                "Reason", reason, "Uniqueid", c == null ? "<null>" : c.uniqueid,
                "CallerID", cid[0], "CallerIDNum", cid[0], "CallerIDName", cid[1]);
    }

    private void redirect(Reply r, Map<String, String> a) {
        if (a.get("Channel") == null) {
            r.error("Channel not specified");
            return;
        }
        Channel c = st.channel(a.get("Channel"));
        Channel x = st.channel(a.get("ExtraChannel"));
        if (c == null || (a.get("ExtraChannel") != null && x == null)) {
            r.error("No such channel");
            return;
        }
        r.ok("Redirect successful");
        Channel o1 = st.detach(c);
        Channel o2 = x == null ? null : st.detach(x);
        st.route(c, a.get("Context"), a.get("Exten"), a.get("Priority"));
        if (x != null)
            st.route(x, a.getOrDefault("ExtraContext", a.get("Context")), a.getOrDefault("ExtraExten", a.get("Exten")),
                    a.getOrDefault("ExtraPriority", a.get("Priority")));
        // a leg left behind by the redirect ends, as after a Dial whose bridge broke (after the
        // redirected channel has reached its place, so a parking lot still names it as the parker)
        for (Channel o : new Channel[] {o1, o2})
            if (o != null && o != c && o != x)
                st.hangup(o, 16);
    }

    private void channelAction(Reply r, String name, Map<String, String> a) {
        Channel c = st.channel(a.get("Channel"));
        if (c == null && !(a.get("Channel") == null && (name.equals("getvar") || name.equals("setvar")))) {
            r.error(a.get("Channel") == null ? "No channel specified" : "No such channel");
            return;
        }
        Map<String, String> vars = c == null ? st.globals : c.vars;
        switch (name) {
            case "hangup" -> {
                r.ok("Channel Hungup");
                st.hangup(c, 16);
            }
            case "absolutetimeout" -> {
                int secs = Integer.parseInt(a.getOrDefault("Timeout", "0"));
                if (c.timeout != null)
                    c.timeout.cancel(false);
                c.timeout = secs <= 0 ? null : server.schedule(() -> st.hangup(c, 16), secs * 1000L);
                r.ok("Timeout Set");
            }
            case "getvar" -> r.ok(null, "Variable", a.get("Variable"), "Value", vars.getOrDefault(a.get("Variable"), ""));
            case "setvar" -> {
                vars.put(a.get("Variable"), a.getOrDefault("Value", ""));
                r.ok("Variable Set");
            }
            case "playdtmf" -> {
                r.ok("DTMF successfully queued");
                st.emit("Event", "DTMF", "Channel", c.name, "Uniqueid", c.uniqueid, "Digit", a.get("Digit"),
                        "Direction", "Sent", "Begin", "No", "End", "Yes");
            }
            case "monitor" -> {
                if (c.monitorFile != null) {
                    r.error("Could not start monitoring channel");
                    return;
                }
                c.monitorFile = a.getOrDefault("File", c.name.replace('/', '-'));
                c.monitorPaused = false;
                r.ok("Started monitoring channel");
            }
            case "stopmonitor", "pausemonitor", "unpausemonitor", "changemonitor" -> {
                if (c.monitorFile == null) {
                    r.error("Could not " + (name.equals("stopmonitor") ? "stop" : "change") + " monitoring channel");
                    return;
                }
                if (name.equals("stopmonitor"))
                    c.monitorFile = null;
                else if (name.equals("changemonitor"))
                    c.monitorFile = a.getOrDefault("File", c.monitorFile);
                else
                    c.monitorPaused = name.equals("pausemonitor");
                r.ok(name.equals("stopmonitor") ? "Stopped monitoring channel"
                        : name.equals("changemonitor") ? "Changed monitor filename"
                        : c.monitorPaused ? "Paused monitoring of the channel" : "Unpaused monitoring of the channel");
            }
            case "park" -> {
                Channel from = st.channel(a.get("Channel2"));
                long timeout = Long.parseLong(a.getOrDefault("Timeout", String.valueOf(PbxState.PARK_TIMEOUT_S * 1000)));
                if (st.parked.size() > PbxState.PARK_LAST - PbxState.PARK_FIRST) {
                    r.error("Park failure");
                    return;
                }
                r.ok("Park successful");
                int space = st.park(c, from, timeout);
                c.parkTimer = server.schedule(() -> {
                    if (c.parkedAt == space) {
                        st.unpark(c, "ParkedCallTimeOut", null);
                        st.hangup(c, 16);
                    }
                }, timeout);
            }
            default -> r.error("Invalid/unknown command");
        }
    }

    // ---- queues, agents, Zap lines -------------------------------------------------------------

    private void queueStatus(Reply r, String only, String member) {
        r.ok("Queue status will follow");
        for (Queue q : st.queues.values()) {
            if (only != null && !only.equals(q.name))
                continue;
            r.event("Event", "QueueParams", "Queue", q.name, "Max", q.max, "Strategy", q.strategy,
                    "Calls", q.entries.size(), "Holdtime", q.holdtime, "Completed", q.completed,
                    "Abandoned", q.abandoned, "ServiceLevel", q.serviceLevel, "ServicelevelPerf", "0.0", "Weight", q.weight);
            for (Member m : q.members.values())
                if (member == null || member.equals(m.location) || member.equals(m.name)) {
                    r.event(st.memberMsg("QueueMember", q, m));
                }
            int pos = 0;
            for (Channel c : q.entries)
                r.event("Event", "QueueEntry", "Queue", q.name, "Position", ++pos, "Channel", c.name,
                        "CallerID", c.cidNum, "CallerIDName", c.cidName,
                        "Wait", (System.currentTimeMillis() - c.queueJoined) / 1000);
        }
        r.event("Event", "QueueStatusComplete");
    }

    private void queueSummary(Reply r, String only) {
        r.ok("Queue summary will follow");
        for (Queue q : st.queues.values()) {
            if (only != null && !only.equals(q.name))
                continue;
            int loggedIn = 0, available = 0;
            for (Member m : q.members.values()) {
                if (m.status != 4 && m.status != 5)
                    loggedIn++;
                if (!m.paused && (m.status == 0 || m.status == 1))
                    available++;
            }
            r.event("Event", "QueueSummary", "Queue", q.name, "LoggedIn", loggedIn, "Available", available,
                    "Callers", q.entries.size(), "HoldTime", q.holdtime);
        }
        r.event("Event", "QueueSummaryComplete");
    }

    private void queueChange(Reply r, String name, Map<String, String> a) {
        String iface = a.get("Interface");
        Queue only = a.get("Queue") == null ? null : st.queues.get(a.get("Queue"));
        if (iface == null || (a.get("Queue") != null && only == null) || (only == null && !name.equals("queuepause")
                && !name.equals("queuepenalty"))) {
            r.error(iface == null ? "'Interface' not specified." : "No such queue");
            return;
        }
        if (name.equals("queueadd")) {
            if (only.members.containsKey(iface)) {
                r.error("Unable to add interface: Already there");
                return;
            }
            Member m = new Member(iface, a.getOrDefault("MemberName", iface));
            m.membership = "dynamic";
            m.penalty = Integer.parseInt(a.getOrDefault("Penalty", "0"));
            m.paused = truthy(a.get("Paused"));
            m.status = st.deviceStatus(iface);
            only.members.put(iface, m);
            r.ok("Added interface to queue");
            server.broadcast(st.memberMsg("QueueMemberAdded", only, m));
            return;
        }
        if (name.equals("queueremove")) {
            Member m = only.members.remove(iface);
            if (m == null) {
                r.error("Unable to remove interface: Not there");
                return;
            }
            r.ok("Removed interface from queue");
            st.emit("Event", "QueueMemberRemoved", "Queue", only.name, "Location", iface, "MemberName", m.name);
            return;
        }
        List<Queue> hits = new ArrayList<>();
        for (Queue q : st.queues.values())
            if ((only == null || q == only) && q.members.containsKey(iface))
                hits.add(q);
        if (hits.isEmpty()) {
            r.error(name.equals("queuepause") ? "Interface not found" : "Invalid interface, queuename or penalty");
            return;
        }
        boolean pause = truthy(a.get("Paused"));
        int penalty = Integer.parseInt(a.getOrDefault("Penalty", "0"));
        r.ok(name.equals("queuepenalty") ? "Interface penalty set successfully"
                : pause ? "Interface paused successfully" : "Interface unpaused successfully");
        for (Queue q : hits) {
            Member m = q.members.get(iface);
            if (name.equals("queuepause")) {
                m.paused = pause;
                st.emit("Event", "QueueMemberPaused", "Queue", q.name, "Location", iface, "MemberName", m.name,
                        "Paused", pause ? 1 : 0);
            } else {
                m.penalty = penalty;
                st.emit("Event", "QueueMemberPenalty", "Queue", q.name, "Location", iface, "Penalty", penalty);
            }
        }
    }

    private void agents(Reply r, String name, Map<String, String> a) {
        if (name.equals("agents")) {
            r.ok("Agents will follow");
            for (Agent g : st.agents.values())
                r.event("Event", "Agents", "Agent", g.id, "Name", g.name, "Status", g.status, "LoggedInChan", g.loginChan,
                        "LoggedInTime", g.loginTime / 1000, "TalkingTo", "n/a");
            r.event("Event", "AgentsComplete");
            return;
        }
        Agent g = st.agents.get(a.getOrDefault("Agent", ""));
        if (g == null) {
            r.error("No such agent");
            return;
        }
        if (name.equals("agentlogoff")) {
            r.ok("Agent logged out");
            if (!g.status.equals("AGENT_LOGGEDOFF"))
                st.emit("Event", "AgentLogoff", "Agent", g.id, "LoginTime", (System.currentTimeMillis() - g.loginTime) / 1000);
            g.status = "AGENT_LOGGEDOFF";
            g.loginChan = "n/a";
            g.loginTime = 0;
            return;
        }
        if (a.get("Exten") == null) {
            r.error("No extension specified");
            return;
        }
        g.loginChan = a.get("Exten") + "@" + a.getOrDefault("Context", "default");
        g.status = "AGENT_IDLE";
        g.loginTime = System.currentTimeMillis();
        r.ok("Agent logged in");
        st.emit("Event", "AgentCallbackLogin", "Agent", g.id, "Loginchan", g.loginChan);
    }

    private void zap(Reply r, String name, Map<String, String> a) {
        if (name.equals("zapshowchannels")) {
            r.ok("Zapata channel status will follow");
            st.zap.forEach((line, dnd) -> r.event("Event", "ZapShowChannels", "Channel", line, "Signalling", "FXS Kewlstart",
                    "Context", "default", "DND", dnd ? "Enabled" : "Disabled", "Alarm", "No Alarm"));
            r.event("Event", "ZapShowChannelsComplete");
            return;
        }
        if (name.equals("zaprestart")) {
            r.ok("ZapRestart: Success");
            return;
        }
        String line = a.getOrDefault("ZapChannel", "");
        if (!line.matches("\\d+") || !st.zap.containsKey(Integer.parseInt(line))) {
            r.error("No such channel");
            return;
        }
        int n = Integer.parseInt(line);
        switch (name) {
            case "zapdndon", "zapdndoff" -> {
                boolean on = name.equals("zapdndon");
                st.zap.put(n, on);
                r.ok(on ? "DND Enabled" : "DND Disabled");
                st.emit("Event", "DNDState", "Channel", "Zap/" + n, "Status", on ? "enabled" : "disabled",
                        "State", on ? "Enabled" : "Disabled");
            }
            case "zaphangup" -> {
                r.ok("ZapHangup");
                for (Channel c : new ArrayList<>(st.channels.values()))
                    if (c.device.equals("Zap/" + n))
                        st.hangup(c, 16);
            }
            case "zapdialoffhook" -> {
                if (a.get("Number") == null)
                    r.error("No number specified");
                else
                    r.ok("ZapDialOffhook");
            }
            default -> r.ok("ZapTransfer");
        }
    }

    // ---- helpers -------------------------------------------------------------------------------

    static boolean truthy(String v) {
        return v != null && (v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes") || v.equals("1")
                || v.equalsIgnoreCase("on"));
    }

    /** {number, name} from "Name <number>" or a bare number. */
    static String[] callerId(String cid) {
        if (cid == null)
            return new String[] {"", ""};
        int lt = cid.indexOf('<'), gt = cid.indexOf('>');
        if (lt < 0 || gt < lt)
            return new String[] {cid.trim(), cid.trim()};
        return new String[] {cid.substring(lt + 1, gt).trim(), cid.substring(0, lt).replace("\"", "").trim()};
    }
}
