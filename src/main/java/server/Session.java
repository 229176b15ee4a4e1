/*
 * Runs the model loop: run repeatedly drains up to 100 queued tasks, each poll waiting at most 100
 * ms, then has the SyncManager sync, until stopped. It keeps a map from server name to channel,
 * creating, replacing or shutting down channels as connections and hosted requests arrive. It
 * holds the local server built in initialize, which must run before any method that reads
 * localServer. Other threads hand work in through the task queue, either without waiting or
 * blocking until the model thread has performed it.
 */
package server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class Session implements Listener {
    private boolean stopped;
    private final SyncManager dispatcher = new SyncManager(this);
    /**
     * Values are AbstractChannel; resolveServer keys them by a connection's getSession value,
     * getServer by the name it is given.
     */
    private final HashMap servers = new HashMap();
    ServerCore localServer;
    private final EventListenerRegistry settings = new EventListenerRegistry();
    /**
     * Shared by all sessions; fed both each poll's wait time and each whole frame's time.
     */
    private static final StatCounter cycleTime = new TrafficCounter("model.cycleTime");
    private static final Task noOpTask = new NoOpTask();
    private final LinkedBlockingQueue taskQueue = new LinkedBlockingQueue();
    /**
     * Set only at the end of initialize, after the local server and dispatcher are ready.
     */
    private boolean initialized;
    /** The latest info the PBX session reported (SessionInfoTask); null until the first. */
    private SessionInfo sessionInfo;

    public Session() {
        ServerRegistry.registerAll(settings);
        LocalEventDispatcher.initialize();
    }

    /**
     * Reuses the channel and refreshes its context when the connection's config is the same object
     * that createConfig returns; a different config shuts the old channel down and builds a new
     * one; no entry builds one.
     */
    private AbstractChannel resolveServer(PbxConnection connection) {
        assert ThreadChecks.isModelThread() || ThreadChecks.isMainThread() : "model thread access";
        AbstractChannel server = (AbstractChannel)this.servers.get(connection.getSession());
        if(server == null) {
            server = this.createServer(connection);
        } else
        if(connection.getConfig() == server.createConfig()) {
            server.setContext(connection);
        } else {
            server.shutdown();
            server = this.createServer(connection);
        }

        return server;
    }

    private AbstractChannel createServer(PbxConnection connection) {
        AbstractChannel server;
        if(connection.isSecure()) {
            server = new ServerCore(this, connection);
        } else if(connection.getConfig() == ChatProtocol.jabber) {
            server = new JabberServer(this, connection.getSession());
            server.setContext(connection);
        } else {
            // RemoteServerLink reads localServer.serverInfo, so this branch needs initialize to
            // have set localServer first.
            server = new RemoteServerLink(this, connection, this.localServer.serverInfo);
        }

        this.servers.put(connection.getSession(), server);
        server.initialize();
        return server;
    }

    public void dumpModel(IndentedWriter writer) {
        writer.println("=============================================================");
        writer.println("MODEL DUMP");
        if(this.servers.size() > 0) {
            writer.println("Servers:");
            writer.increaseIndent();

            AbstractChannel server;
            // Copies into a TreeMap so servers are dumped in key order; the for-update clause
            // dumps each server after it is taken.
            for(Iterator it = (new TreeMap(this.servers)).values().iterator(); it.hasNext(); server.dump(writer)) {
                server = (AbstractChannel)it.next();
            }

            writer.decreaseIndent();
        } else {
            writer.println("Servers: empty");
        }

        writer.println("LOCAL SERVER:");
        this.localServer.dump(writer);
        writer.println("=============================================================");
        writer.flush();
    }

    /**
     * The local server's jid, the sender of model events that have none of their own.
     */
    public Jid getAddress() {
        return this.localServer.getServerJid();
    }

    public ServerCore getLocalServer() {
        assert ThreadChecks.isModelThread() : "model thread access";
        return this.localServer;
    }

    public SyncManager getDispatcher() {
        return this.dispatcher;
    }

    public boolean isReady() {
        return this.initialized;
    }

    /**
     * Same as getServer: an unknown name adds a JabberServer entry.
     */
    public AbstractChannel findByAddress(ServerName name) {
        return this.getServer(name);
    }

    public void initialize() {
        // The cast needs the configured connector to be secure, since createServer builds a
        // ServerCore only for secure connections.
        this.localServer = (ServerCore)this.resolveServer(ConfigManager.instance.createConnector());
        this.dispatcher.initialize();
        this.initialized = true;
    }

    private void runFrame() {
        VersionStamp.setBaseTime();
        this.drainTasks();
        this.dispatcher.sync();
    }

    private void drainTasks() {
        // At most 100 tasks per frame, so a busy queue cannot hold off sync forever; the loop ends
        // early when a poll waits 100 ms and finds nothing. Example: 250 queued tasks take three
        // frames, 100, 100, then 50.
        for(int i = 0; i < 100; ++i) {
            Task n = null;

            try {
                long ste = System.nanoTime();
                n = (Task)this.taskQueue.poll(100L, TimeUnit.MILLISECONDS);
                cycleTime.matches(System.nanoTime() - ste);
                if(n == null) {
                    return;
                }

                n.perform();
            } catch (Throwable e) {
                Log.logFailure("Task processing failed: " + n, e);
            }
        }

    }

    public void run() {
        // Any Throwable from a frame is logged and the loop continues; the watchdog is told at the
        // start of each frame.
        while (!this.stopped) {
            try {
                ThreadWatchdog.INSTANCE.recordModel();
                long ste = System.nanoTime();
                this.runFrame();
                cycleTime.matches(System.nanoTime() - ste);
                DebugSwitch.MODEL_CYCLE.invoke();
            } catch (Throwable e) {
                Log.logException(e);
            }
        }
    }

    public void enqueue(Task n) {
        this.taskQueue.add(n);
    }

    public void submit(Task n) {
        this.enqueue(n);
    }

    public void post(Task n) {
        this.runSynchronously(n, 0L);
    }

    public void runSynchronously(Task n, long l) {
        // On the model thread the task runs inline, since queuing it and waiting would block the
        // very thread that must run it.
        if(ThreadChecks.isModelThread()) {
            n.perform();
        } else {
            CountDownLatch countdownlatch = new CountDownLatch(1);
            this.enqueue(new SynchronousTask(this, n, countdownlatch));

            try {
                // 0 waits with no limit, which is how post calls it; any other value waits at most
                // that many milliseconds, and the caller returns even if the task has not run.
                if(l == 0L) {
                    countdownlatch.await();
                } else {
                    countdownlatch.await(l, TimeUnit.MILLISECONDS);
                }
            } catch (InterruptedException e) {
            }
        }

    }

    /**
     * The delay l is passed to ServerTimerService unchanged; the task is wrapped so it is scheduled
     * through this session.
     */
    public void runLater(Task n, long l) {
        ScheduledRunTask task = new ScheduledRunTask(this, n);
        ServerTimerService.INSTANCE.schedule(task, l);
    }

    public void start() {
        this.dispatcher.start();
    }

    @Override
    public void onEvent(StubDP event) {
        assert ThreadChecks.isModelThread() : "model thread access";
        Iterator<AbstractChannel> it = this.servers.values().iterator();

        while (it.hasNext()) {
            AbstractChannel server = it.next();
            server.onEvent(event);
        }

    }

    @Override
    public void visit(ChangeTracker tracker, Visitor visitor) {
        assert ThreadChecks.isModelThread() : "model thread access";
        ServerListConfig serverList = new ServerListConfig();
        serverList.fromAddress = this.localServer.getServerJid();
        serverList.servers = new LinkedList();
        Iterator it = this.servers.values().iterator();

        while (it.hasNext()) {
            AbstractChannel server = (AbstractChannel) it.next();
            // Every channel is visited, but only channels whose config is the hud protocol add
            // their root to the server list recorded after the loop.
            if(server.createConfig() == ChatProtocol.hud) {
                serverList.servers.add(server.getRoot());
            }

            server.visit(tracker, visitor);
        }

        tracker.add(serverList);
    }

    public void onIdle() {
        assert ThreadChecks.isModelThread() : "model thread access";
    }

    public AbstractChannel getServer(ServerName name) {
        assert ThreadChecks.isModelThread() : "model thread access";
        AbstractChannel server = (AbstractChannel)this.servers.get(name);
        // An unknown name creates and stores a JabberServer, so this lookup never returns null.
        if(server == null) {
            server = new JabberServer(this, name);
            this.servers.put(name, server);
        }

        return server;
    }

    public Collection getServers() {
        assert ThreadChecks.isModelThread() : "model thread access";
        ArrayList list = new ArrayList(this.servers.values());
        // Returns a sorted copy, so callers may change the list without touching the map.
        Collections.sort(list, new ResultComparator(this));
        return list;
    }

    public boolean isLocalRequest(Jid jid) {
        // Compares the jid's server part with the local server's root; needs initialize to have
        // run.
        return ObjectUtils.equals(jid.server, this.localServer.getRoot());
    }

    public void handleServerEvent(HostedRequest request) {
        // Requests for the local server's own host are ignored; a RemoteServerConfig adds or
        // refreshes a channel, and any other request removes the channel for that host.
        if(!ObjectUtils.equals(request.host, this.localServer.serverInfo.getSession())) {
            if(request instanceof RemoteServerConfig) {
                this.resolveServer(((RemoteServerConfig)request).createConnection());
            } else {
                this.removeServer(request.host);
            }

        }
    }

    private void removeServer(ServerName name) {
        AbstractChannel server = (AbstractChannel)this.servers.remove(name);
        // Only non-local channels are shut down and cleared; the assert states that a local one
        // never reaches here.
        assert server == null || !server.isLocal();

        if(server != null && !server.isLocal()) {
            server.shutdown();
            server.clear();
        }

    }

    public EventListenerRegistry getSettings() {
        return this.settings;
    }

    public void setSessionInfo(SessionInfo info) {
        this.sessionInfo = info;
    }

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public ServerComponent getMpServer(ServerName name) {
        AbstractChannel server = this.getServer(name);
        // Unlike findServer, an unknown name first gets a JabberServer entry through getServer,
        // then the result is null unless that channel is a ServerComponent.
        return server instanceof ServerComponent?(ServerComponent)server:null;
    }

    /**
     * The known server of that name when it is a ServerComponent, else null. Unlike getMpServer,
     * an unknown name adds no entry.
     */
    public ServerComponent findServer(ServerName name) {
        assert ThreadChecks.isModelThread() : "model thread access";
        Object server = this.servers.get(name);
        return server instanceof ServerComponent ? (ServerComponent) server : null;
    }

    public void postMessage(XmlElement message) {
        this.dispatcher.describeTo(message);
    }

    /**
     * The known server of that name, or null; unlike getServer, adds no entry.
     */
    public AbstractChannel findChannel(ServerName name) {
        return (AbstractChannel)this.servers.get(name);
    }

    public Channel getServerState(ServerName name) {
        AbstractChannel server = (AbstractChannel)this.servers.get(name);
        return server == null?null:server.getProxy();
    }

    public boolean isQueueEmpty() {
        return this.taskQueue.isEmpty();
    }

    public void requestSync() {
        // Wakes a poll blocked in drainTasks so it returns before its 100 ms timeout.
        this.taskQueue.add(noOpTask);
    }
}
