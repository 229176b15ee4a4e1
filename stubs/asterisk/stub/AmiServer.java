/*
 * Stand-in for an Asterisk PBX's Manager Interface, for running and testing the server here; it
 * does not command phones. It speaks the line protocol the server's AMI code writes and parses,
 * keeps plain state, answers actions from it, and lets tests play the phone side.
 */
package asterisk.stub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * TCP server on 127.0.0.1 speaking the Manager Interface line protocol. All state changes run
 * under the lock of {@link #state}, so replies and events keep their order on every connection.
 */
public class AmiServer {
    static final String BANNER = "Asterisk Call Manager/1.0\r\n";

    private final int requestedPort;
    final String user, secret;
    final PbxState state = new PbxState(this::broadcast);
    private final AmiActions actions = new AmiActions(this);
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> received = new ArrayList<>();
    private final Set<Map<String, String>> taken = Collections.newSetFromMap(new IdentityHashMap<>());
    private ScheduledExecutorService timer;
    private ServerSocket server;
    private volatile boolean autoAnswer = true;
    private int logins;

    public AmiServer(int port, String user, String secret) {
        this.requestedPort = port;
        this.user = user;
        this.secret = secret;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 5038;
        AmiServer s = new AmiServer(port, args.length > 1 ? args[1] : "hudpro", args.length > 2 ? args[2] : "hudpro");
        s.start();
        System.out.println("AMI stand-in listening on 127.0.0.1:" + s.getPort() + " (user " + s.user + ")");
        Thread.currentThread().join();
    }

    public synchronized void start() throws IOException {
        server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort));
        timer = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "ami-stub-timer"));
        daemon(this::acceptLoop, "ami-stub-accept").start();
    }

    public synchronized void stop() {
        try {
            if (server != null)
                server.close();
        } catch (IOException e) {
            // already closed
        }
        disconnectClients();
        if (timer != null)
            timer.shutdownNow();
    }

    public int getPort() {
        return server == null ? requestedPort : server.getLocalPort();
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Session s = new Session(server.accept());
                sessions.add(s);
                daemon(s::run, "ami-stub-session").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    ScheduledFuture<?> schedule(Runnable r, long ms) {
        return timer.schedule(() -> {
            synchronized (state) {
                r.run();
            }
        }, ms, TimeUnit.MILLISECONDS);
    }

    /** Writes an event to every logged-in connection that has events on. */
    void broadcast(Map<String, String> event) {
        for (Session s : sessions)
            if (s.loggedIn && s.events)
                s.send(event);
    }

    /** One client connection. */
    final class Session {
        private final Socket socket;
        private final OutputStream out;
        volatile boolean loggedIn, events = true;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void run() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                writeRaw(BANNER);
                Map<String, String> block = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                String line;
                while ((line = in.readLine()) != null) {
                    if (!line.isEmpty()) {
                        int colon = line.indexOf(':');
                        if (colon > 0) {
                            String key = line.substring(0, colon).trim();
                            String value = line.substring(colon + 1).trim();
                            // repeated Variable headers add up, as Originate allows several
                            block.merge(key, value, (a, b) -> key.equalsIgnoreCase("variable") ? a + "|" + b : b);
                        }
                        continue;
                    }
                    if (block.isEmpty())
                        continue;
                    Map<String, String> action = block;
                    block = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                    synchronized (received) {
                        received.add(Collections.unmodifiableMap(action));
                        received.notifyAll();
                    }
                    synchronized (state) {
                        actions.handle(this, action);
                    }
                }
            } catch (IOException e) {
                // connection closed
            } finally {
                close();
            }
        }

        void login(boolean ok, boolean eventsOn) {
            loggedIn = ok;
            events = eventsOn;
            if (ok)
                synchronized (received) {
                    logins++;
                    received.notifyAll();
                }
        }

        synchronized void send(Map<String, String> m) {
            StringBuilder b = new StringBuilder();
            for (Map.Entry<String, String> e : m.entrySet())
                b.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
            writeRaw(b.append("\r\n").toString());
        }

        synchronized void writeRaw(String text) {
            try {
                out.write(text.getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            sessions.remove(this);
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    // ---- what the client sent ------------------------------------------------------------------

    /** Every action block received so far, in order (keys case-insensitive). */
    public List<Map<String, String>> receivedActions() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public void clearReceivedActions() {
        synchronized (received) {
            received.clear();
            taken.clear();
        }
    }

    /**
     * Waits for the earliest received action of that name not yet returned by this method, and
     * returns it; null when none came within the time.
     */
    public Map<String, String> awaitAction(String name, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (received) {
            for (;;) {
                for (Map<String, String> a : received)
                    if (name.equalsIgnoreCase(a.get("Action")) && taken.add(a))
                        return a;
                long left = end - System.currentTimeMillis();
                if (left <= 0)
                    return null;
                received.wait(left);
            }
        }
    }

    /** Waits until a client has logged in successfully (counting all logins since start). */
    public boolean awaitLogin(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (received) {
            while (logins == 0) {
                long left = end - System.currentTimeMillis();
                if (left <= 0)
                    return false;
                received.wait(left);
            }
            return true;
        }
    }

    // ---- the phone side, for tests -------------------------------------------------------------

    private void run(Runnable r) {
        synchronized (state) {
            r.run();
        }
    }

    private <T> T get(Supplier<T> f) {
        synchronized (state) {
            return f.get();
        }
    }

    private PbxState.Channel need(String name) {
        PbxState.Channel c = state.channel(name);
        if (c == null)
            throw new IllegalArgumentException("No such channel: " + name);
        return c;
    }

    private PbxState.Channel channelOrPhone(String extOrChannel) {
        PbxState.Channel c = state.channel(extOrChannel);
        return c != null ? c : state.phoneChannel(extOrChannel, "Up");
    }

    /** Sends any event as given (e.g. Event: JUnit, Test: name) to all connected clients. */
    public void sendEvent(Map<String, String> event) {
        run(() -> broadcast(event));
    }

    /** Closes every client connection; the server keeps listening, so clients may reconnect. */
    public void disconnectClients() {
        for (Session s : sessions)
            s.close();
    }

    /**
     * Whether originated channels answer at once (default) or ring until {@link #answer}; for a Local
     * channel that is the phone its ,2 half dials.
     */
    public void setAutoAnswer(boolean on) {
        autoAnswer = on;
    }

    boolean isAutoAnswer() {
        return autoAnswer;
    }

    public void addPeer(String ext) {
        addPeer(ext, ext);
    }

    /** A SIP peer as configured (not registered yet, no event). */
    public void addPeer(String ext, String name) {
        run(() -> state.peers.computeIfAbsent(ext, e -> new PbxState.Peer(e, name)).name = name);
    }

    /** The phone registers: PeerStatus Registered (the peer is added if unknown). */
    public void registerPeer(String ext) {
        run(() -> state.setRegistered(state.peers.computeIfAbsent(ext, e -> new PbxState.Peer(e, e)), true));
    }

    public void unregisterPeer(String ext) {
        run(() -> state.setRegistered(state.peers.computeIfAbsent(ext, e -> new PbxState.Peer(e, e)), false));
    }

    /** Phone fromExt dials toExt; returns {caller channel, callee channel}; the callee rings. */
    public String[] call(String fromExt, String toExt) {
        return get(() -> {
            PbxState.Channel from = state.phoneChannel(fromExt, "Ring");
            return new String[] {from.name, state.dial(from, toExt).name};
        });
    }

    /** The phone on this channel answers: Newstate Up, then Link to the caller for a Dial. */
    public void answer(String channel) {
        run(() -> state.answer(need(channel)));
    }

    /** Bridges two existing channels (Newstate Up where needed, then Link). */
    public void link(String channel1, String channel2) {
        run(() -> {
            PbxState.Channel a = need(channel1), b = need(channel2);
            for (PbxState.Channel c : new PbxState.Channel[] {a, b})
                if (!"Up".equals(c.state))
                    state.setState(c, "Up");
            state.link(a, b);
        });
    }

    /** The phone hangs up: Unlink if bridged, Hangup for it and the other leg of its call. */
    public void hangup(String channel) {
        run(() -> state.hangup(need(channel), 16));
    }

    /** The phone puts its call on hold: Hold, and MusicOnHold Start for the party that hears it. */
    public void hold(String channel) {
        run(() -> state.setHold(need(channel), true));
    }

    public void unhold(String channel) {
        run(() -> state.setHold(need(channel), false));
    }

    public void addQueue(String queue) {
        run(() -> state.queues.computeIfAbsent(queue, PbxState.Queue::new));
    }

    /** A static member, as configured in queues.conf (no event). */
    public void addQueueMember(String queue, String location, String name) {
        run(() -> {
            PbxState.Member m = new PbxState.Member(location, name);
            m.status = state.deviceStatus(location);
            state.queues.computeIfAbsent(queue, PbxState.Queue::new).members.put(location, m);
        });
    }

    /** A caller (extension, or an existing channel name) enters the queue: Join; returns the channel. */
    public String joinQueue(String queue, String extOrChannel) {
        return get(() -> {
            PbxState.Channel c = channelOrPhone(extOrChannel);
            state.queueJoin(state.queues.computeIfAbsent(queue, PbxState.Queue::new), c);
            return c.name;
        });
    }

    /** The caller leaves its queue, taken by an agent: Leave (hanging up instead abandons). */
    public void leaveQueue(String channel) {
        run(() -> state.queueLeave(need(channel), false));
    }

    /** The phone (extension, or an existing channel name) joins the conference; returns the channel. */
    public String meetmeJoin(String room, String extOrChannel) {
        return get(() -> {
            PbxState.Channel c = channelOrPhone(extOrChannel);
            state.newExten(c, "internal", room, "1", "MeetMe", room + "|dM");
            state.meetmeJoin(room, c);
            return c.name;
        });
    }

    /** The phone leaves the conference by hanging up: MeetMeLeave, Hangup. */
    public void meetmeLeave(String channel) {
        hangup(channel);
    }

    /** New and old message counts of a mailbox: MessageWaiting. */
    public void setMailbox(String ext, int newCount, int oldCount) {
        run(() -> state.setMailbox(ext, newCount, oldCount));
    }

    /** A phone dials a parking space: UnParkedCall, Link; returns the phone's channel. */
    public String pickupParked(int space, String ext) {
        return get(() -> {
            PbxState.Channel c = state.phoneChannel(ext, "Up");
            state.route(c, "internal", String.valueOf(space), "1");
            return c.name;
        });
    }

    public void addAgent(String agent, String name) {
        run(() -> state.agents.put(agent, new PbxState.Agent(agent, name)));
    }

    public void addZapChannel(int line) {
        run(() -> state.zap.put(line, false));
    }

    public void dbPut(String family, String key, String value) {
        run(() -> state.db.put(family + "/" + key, value));
    }

    public String dbGet(String family, String key) {
        return get(() -> state.db.get(family + "/" + key));
    }

    /** Names of the live channels, oldest first. */
    public List<String> channels() {
        return get(() -> new ArrayList<>(state.channels.keySet()));
    }

    /** State of a live channel (Down, Ring, Ringing, Up), or null when it is gone. */
    public String channelState(String channel) {
        return get(() -> state.channel(channel) == null ? null : state.channel(channel).state);
    }

    /** The call on this channel is parked (from the other party's channel, or null): ParkedCall; returns the space. */
    public int park(String channel, String from) {
        return get(() -> state.park(need(channel), from == null ? null : need(from), PbxState.PARK_TIMEOUT_S * 1000L));
    }

    /** The agent logs in on the phone of this channel (AgentLogin application): AgentLogin. */
    public void agentLogin(String agent, String channel) {
        run(() -> {
            PbxState.Agent g = state.agents.get(agent);
            PbxState.Channel c = need(channel);
            g.status = "AGENT_IDLE";
            g.loginChan = c.name;
            g.loginTime = System.currentTimeMillis();
            state.emit("Event", "AgentLogin", "Agent", agent, "Channel", c.name, "Uniqueid", c.uniqueid);
        });
    }

    /** The agent logs off: AgentLogoff with the seconds it was logged in. */
    public void agentLogoff(String agent) {
        run(() -> {
            PbxState.Agent g = state.agents.get(agent);
            state.emit("Event", "AgentLogoff", "Agent", agent, "LoginTime", (System.currentTimeMillis() - g.loginTime) / 1000);
            g.status = "AGENT_LOGGEDOFF";
            g.loginChan = "n/a";
            g.loginTime = 0;
        });
    }

    /**
     * A dynamic member joins the queue from the dialplan (AddQueueMember): QueueMemberAdded. A HUD
     * agent's location is Local/<extension>@neoagent.
     */
    public void queueMemberAdd(String queue, String location, String name) {
        run(() -> {
            PbxState.Queue q = state.queues.computeIfAbsent(queue, PbxState.Queue::new);
            PbxState.Member m = new PbxState.Member(location, name);
            m.membership = "dynamic";
            m.status = state.deviceStatus(location);
            q.members.put(location, m);
            broadcast(state.memberMsg("QueueMemberAdded", q, m));
        });
    }

    /** The member pauses or resumes (PauseQueueMember): QueueMemberPaused. */
    public void queueMemberPause(String queue, String location, boolean paused) {
        run(() -> {
            PbxState.Member m = state.queues.get(queue).members.get(location);
            m.paused = paused;
            state.emit("Event", "QueueMemberPaused", "Queue", queue, "Location", location, "MemberName", m.name,
                    "Paused", paused ? 1 : 0);
        });
    }

    /** The member leaves the queue (RemoveQueueMember): QueueMemberRemoved. */
    public void queueMemberRemove(String queue, String location) {
        run(() -> {
            PbxState.Member m = state.queues.get(queue).members.remove(location);
            state.emit("Event", "QueueMemberRemoved", "Queue", queue, "Location", location, "MemberName", m.name);
        });
    }
}
