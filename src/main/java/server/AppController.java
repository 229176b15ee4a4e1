/*
 * Connects the session layer to the PBX. The constructor initializes action registration and the
 * voicemail protocol. onPlatformStart builds the static SystemContext and ServerSession and queues
 * the configuration tasks with ServiceManager, and onServicesStart starts them. The dialing
 * methods (attach, handle, process, discard) take the current ServerSession, create a handle for
 * the sending account and execute a command that carries a dial string, caller text, device id and
 * extension. Lifecycle callbacks and listener registration go to the shared SystemContext, so
 * onPlatformStart must run before them or they dereference a null field.
 */
package server;

import java.util.Iterator;

/**
 * App controller
 */
public class AppController extends PbxSystem implements SessionHandler {

    /**
     * Static, so every AppController instance shares the context and session set by the latest
     * onPlatformStart call.
     */
    private static SystemContext systemContext;
    private static ServerSession serverSession;
    /**
     * Configuration handed to the ServerSession that onPlatformStart creates.
     */
    private final ProtocolVisitor config;

    /**
     * Constructor
     */
    public AppController(ProtocolVisitor config) {
        this.config = config;
        // Registration and voicemail protocol setup happen at construction, before any platform
        // callback can run on this instance.
        ActionRegistrar.initialize();
        VmProtocol.INSTANCE.initialize();
    }

    /**
     * Store
     */
    public SessionHandler getStore() {
        // The controller itself acts as the session handler.
        return this;
    }

    /**
     * Add response listener.
     */
    public void addListener(final Task l) {
        sessionManager().sendNow(l);
    }

    /**
     * Close.
     */
    public void close() {
        // Runs as a task on the current session with zero delay, not on the calling thread.
        sessionManager().schedule(new OwnerRunnable(this), 0L);
    }

    /**
     * On startup initialize app.
     */
    protected void onPlatformStart() {
        super.onPlatformStart();
        // The context is created first because the ServerSession constructor takes it.
        AppController.systemContext = new SystemContext();
        AppController.serverSession = new ServerSession(systemContext, config);
        // The session is initialized before any configuration task is queued.
        serverSession.initialize();
        // A single XmlConfigStore instance is shared by its own task, ConfigLoader and
        // QueuesConfigFile.
        XmlConfigStore store = new XmlConfigStore();
        ServiceManager.INSTANCE.addTask(store);
        ServiceManager.INSTANCE.addTask(new ConfigLoader(store));
        ServiceManager.INSTANCE.addTask(new ConferenceList());
        ServiceManager.INSTANCE.addTask(new ServerConfigLoader());
        ServiceManager.INSTANCE.addTask(new ParkingConfig());
        ServiceManager.INSTANCE.addTask(new PhoneFormatRulesLoader());
        ServiceManager.INSTANCE.addTask(new IpPhonesLoader());
        ServiceManager.INSTANCE.addTask(new LinkedConfigLoader());
        ServiceManager.INSTANCE.addTask(new RuntimeConfigLoader());
        ServiceManager.INSTANCE.addTask(new QueuesConfigFile(store));
        ServiceManager.INSTANCE.addTask(new ConfigFileLoader());
        ServiceManager.INSTANCE.addTask(new ResolvConfWatcher());
        // Tasks are initialized only after all of them are registered; starting them waits for
        // onServicesStart.
        ServiceManager.INSTANCE.initialize();
    }

    /**
     * On startup start services.
     */
    protected void onServicesStart() {
        super.onServicesStart();
        ServiceManager.INSTANCE.start();
    }

    /**
     * Start session.
     */
    public void beginStartup() {
        systemContext.start();
    }

    /**
     * Gets current session.
     */
    ServerSession sessionManager() {
        // Each call asks ServerSession for its current instance rather than reading the static
        // serverSession field.
        return ServerSession.current();
    }

    /**
     * Accepts event
     */
    public boolean accepts(ModifyEvent event) {
        // The requesting client's connection, which a download answers.
        Iterator sessions = EntryRegistry.INSTANCE.fetchEntries(event.fromAddress).iterator();
        // Only the first entry for the sender address is passed on, or null when there is none;
        // the event is reported as accepted in every case.
        sessionManager().getManager().getVoicemail().apply(event, sessions.hasNext() ? (Channel) sessions.next() : null);
        return true;
    }

    /**
     * Dials from account to extension.
     */
    public void attach(Jid accountJid, CallerId phoneNumber, boolean dnd, ServerExtension target) {
        // The dial string is the target extension, with *74 in front when dnd is set; for example,
        // extension 200 with dnd gives *74200.
        final ServerSession session = sessionManager();
        final ClientUser handle = session.createHandle(accountJid);
        String dialString = target.extension;
        if (dnd) {
            dialString = "*74" + dialString;
        }
        session.execute(new NamedServerAction(dialString, describe(phoneNumber), handle.getDeviceId(), handle.getServerExtension()));
    }

    /**
     * Handles outgoing request.
     */
    public void handle(CallRequest request) {
        final ServerSession session = ServerSession.current();
        final ClientUser handle = session.createHandle(request.from);
        // Unlike attach, the requested number is converted through the directory in the toAsterisk
        // direction before dialing.
        String dialString = toAsterisk(request.number);
        session.execute(new NamedServerAction(dialString, describe(request.callerId), handle.getDeviceId(), handle.getServerExtension()));
    }

    /**
     * To asterisk.
     */
    public static String toAsterisk(String dialString) {
        return convert(dialString, CallDirection.toAsterisk);
    }

    /**
     * From human.
     */
    public static String fromHuman(String dialString) {
        return convert(dialString, CallDirection.fromHuman);
    }

    /**
     * Resolution uses the current session's directory and location, so the same input can resolve
     * differently in another session.
     */
    private static String convert(String dialString, CallDirection direction) {
        final ServerSession session = ServerSession.current();
        return session.getManager().getDirectory().resolveNumber(session.getManager().getLocation(), direction, dialString);
    }

    /**
     * To human
     */
    private String describe(CallerId callerId) {
        // A null caller id gives an empty string, never null.
        if (callerId != null) {
            return callerId.toDisplayString();
        }
        return "";
    }

    /**
     * Executes a transfer command.
     */
    public void process(CallRequest request) {
        final ServerSession session = ServerSession.current();
        final ClientUser handle = session.createHandle(request.from);
        // The extension is used as given, with no toAsterisk conversion, and a TransferToVmCommand
        // is executed.
        String dialString = request.extension.extension;
        session.execute(new TransferToVmCommand(dialString, describe(request.callerId), handle.getDeviceId(), handle.getServerExtension()));
    }

    /**
     * Internal command.
     */
    public void discard(CallRequest request) {
        final ServerSession session = ServerSession.current();
        final ClientUser handle = session.createHandle(request.from);
        // Same steps as process, but an InternalCommand is executed.
        final String dialString = request.extension.extension;
        session.execute(new InternalCommand(dialString, describe(request.callerId), handle.getDeviceId(), handle.getServerExtension()));
    }

    /**
     * Sends sms.
     */
    public void dispatch(SmsEvent event) {
        final String user = event.sender;
        final String text = event.text;
        final String phoneNumber = event.recipient;
        // The argument order differs from the field order above: sender, recipient, text, then
        // origin and name.
        final SmsMailSender smsSender = new SmsMailSender(user, phoneNumber, text, event.origin, event.name);
        // The sender is queued on the current session with zero delay instead of being run here.
        sessionManager().schedule(smsSender, 0L);
    }

    /**
     * Handles action.
     */
    public boolean visit(ActionVisitor action) {
        final ServerSession session = sessionManager();
        // Returns whatever the model's handle returns for the action.
        return session.getManager().handle(action);
    }

    /**
     * Dumps session.
     */
    public void dump(IndentedWriter out) {
        sessionManager().dump(out);
    }

    /**
     * On start session.
     */
    public void onStart() {
        systemContext.getHandle().open();
    }

    /**
     * On stop.
     */
    public void onStop() {
        systemContext.flushAll();
    }

    /**
     * Pause.
     */
    public void onPause() {
        systemContext.resetAll();
    }

    /**
     * Resume.
     */
    public void onResume() {
        final LogoffListener listener = new LogoffListener(this);
        // The logoff request carries a listener whose answered latch is awaited below.
        systemContext.sendRequest(new LogoffAction(), listener);
        try {
            // the caller ends the program next: the PBX gets the logoff and answers it first
            listener.answered.await(5, java.util.concurrent.TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see the interruption; the wait
            // also ends silently after five seconds with no answer.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Dump state.
     */
    public void dumpTo(IndentedWriter out) {
        sessionManager().dump(out);
    }

    /**
     * Sets presence for an account.
     */
    public void setAddressing(ServerExtension extension, Presence status) {
        sessionManager().getManager().setPresence(extension, status);
    }

    /**
     * Attach.
     */
    public void addConnectionListener(AmiConnectionListener sessionRunner) {
        systemContext.register(sessionRunner);
    }

    /**
     * Detach.
     */
    public void removeConnectionListener(AmiConnectionListener sessionListener) {
        systemContext.unregister(sessionListener);
    }

    /**
     * Resync.
     */
    public void processServerDataChanges() {
        systemContext.resync();
    }

    /**
     * Attaches account in the current session.
     */
    public void remove(Jid accountJid) {
        // This method attaches accountJid to the current session.
        sessionManager().attach(accountJid);
    }

    /**
     * Find account by login.
     */
    public Jid find(String name) {
        // Returns null at the first missing link (no model, no handle for the extension, or no
        // user on the handle); otherwise it returns the user's jid.
        final PbxModel directory = sessionManager().getManager();
        if (directory == null) {
            return null;
        }
        // The name is interned as a ServerExtension against the model's session before the handle
        // lookup.
        ServerExtension user = ServerExtension.intern(directory.getSession(), name);
        final ComponentSession session = directory.findHandle(user);
        if (session == null) {
            return null;
        }
        final ClientUser handle = session.getUser();
        if (handle == null) {
            return null;
        }
        return handle.getJid();
    }
}
