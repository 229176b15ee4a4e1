/*
 * Wires the AMI side of the server. It picks an event store: a scenario logger when recording is
 * on, otherwise the shared broadcaster. Around it sit a reader, a connector and an event router.
 * dispatch queues runnables on the reader, and isOpen reports whether the caller is the reader
 * thread.
 */
package server;

import java.io.File;

public class SystemContext extends AmiEventDispatcher {
	private static final Variant TYPE = Variant.internString("AMI");
	private final TextConnection storage;
	private final AmiReader session;
	private final ServerLifecycle mailboxes;
	private final EventRouter pool;

	public SystemContext() {
		boolean logToFile = Config.DEV_SCENARIO_RECORDING.getValue();
		File file = Config.DEV_SCENARIO_PATH.getFile();
		// Recording is decided once, here; the chosen store is shared by all three parts built
		// next.
		this.storage = (TextConnection)(logToFile?new TestScenarioLogger(file):EventBroadcaster.INSTANCE);
		// The order is required: the connector needs the reader and the router needs the
		// connector.
		this.session = new AmiReader(this, this, this.storage);
		this.mailboxes = new AmiConnector(this, this.session, this.storage);
		this.pool = new EventRouter(this.mailboxes, this.storage);
	}

	public ServerLifecycle getScheduler() {
		return this.mailboxes;
	}

	public TextConnection getHandle() {
		return this.storage;
	}

	public Variant getValue() {
		return TYPE;
	}

	public AmiReader getService() {
		return this.session;
	}

	public EventRouter getSender() {
		return this.pool;
	}

	public void flushAll() {
		this.mailboxes.release();
	}

	public void resetAll() {
		this.mailboxes.runBackground();
	}

	public void dispatch(RunnableBase runnable) {
		this.session.enqueue(runnable);
	}

	/**
	 * True only on the reader thread; ServerSession runs such tasks inline instead of queueing
	 * them.
	 */
	public boolean isOpen() {
		return this.session.isReaderThread();
	}

	public AmiConnection getMonitor() {
		String host = Config.PBX_AMI_HOST.getValue();
		int port = Config.PBX_AMI_PORT.getValue();
		String login = Config.PBX_AMI_USER.getValue();
		String password = Config.PBX_AMI_PASSWORD.getValue();
		int timeout = (int)Config.PBX_AMI_CONNECTION_TIMEOUT.getValue();
		// Host, port, user, password and timeout come from configuration. The file is parsed only
		// when isConfigured is true, and onComplete runs when isConfigured is false or parsing
		// returns false.
		AmiManagerConfig config = new AmiManagerConfig(host, port, login, password, timeout);
		// manager.conf fills in what the configuration leaves blank; without it the defaults apply
		if (!config.isConfigured() || !config.parse(Config.PBX_PATH_MANAGER.getFile()))
			config.onComplete();
		return config.getConnection();
	}

	/**
	 * Listeners go to the shared broadcaster even when the scenario logger is the store.
	 */
	public void register(AmiConnectionListener listener) {
		EventBroadcaster.INSTANCE.addListener(listener);
	}

	public void unregister(AmiConnectionListener listener) {
		EventBroadcaster.INSTANCE.removeListener(listener);
	}

	/**
	 * Drains the reader's queue.
	 */
	public void resync() {
		this.getService().drainQueue();
	}
}
