package server;

/**
 * Keeps the AMI link up: its "ami.connector" thread opens a MessageConnection to the address
 * SystemContext.getMonitor() gives, tells the reader of each connect and disconnect, and opens a
 * new connection after a loss. Actions handed to onResult go to the current connection.
 */
public class AmiConnector implements ServerLifecycle, Runnable {
	/**
	 * Pause between two connection attempts, and the longest wait between two checks of a live
	 * connection.
	 */
	private static final long RETRY_MS = 5000;

	private final SystemContext context;
	private final AmiReader reader;
	private final TextConnection log;
	private final Object monitor = new Object();
	private volatile MessageConnection connection;
	private volatile boolean stopped;
	private volatile boolean paused;
	private Thread thread;

	public AmiConnector(SystemContext context, AmiReader reader, TextConnection log) {
		this.context = context;
		this.reader = reader;
		this.log = log;
	}

	@Override
	public void initialize() {
	}

	@Override
	public void start() {
		stopped = false;
		paused = false;
		thread = new WorkerThread(this, "ami.connector");
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void run() {
		while (!stopped) {
			ThreadWatchdog.INSTANCE.recordAmiConnector();
			MessageConnection current = connection;
			if (current != null && !current.isConnected()) {
				// the link was lost (or dropped by release/runBackground)
				connection = null;
				current.disconnect();
				reader.onDisconnect();
				current = null;
			}
			if (current == null && !paused && !stopped) {
				connect();
			}
			synchronized (monitor) {
				try {
					monitor.wait(RETRY_MS);
				} catch (InterruptedException e) {
				}
			}
		}
		MessageConnection current = connection;
		connection = null;
		if (current != null) {
			current.disconnect();
			reader.onDisconnect();
		}
	}

	private void connect() {
		MessageConnection attempt = null;
		try {
			attempt = new MessageConnection(context.getMonitor(), reader, this);
			attempt.connect();
			if (attempt.isConnected()) {
				reader.onConnect();
				connection = attempt;
				return;
			}
			Log.logSevere("AMI connection failed, retrying in " + RETRY_MS + " ms");
		} catch (Throwable t) {
			Log.logError("AMI connection failed", t);
		}
		if (attempt != null) {
			// ends the reader and writer threads of the failed attempt
			attempt.disconnect();
		}
	}

	/**
	 * Drops the current connection; the connector thread opens a new one.
	 */
	@Override
	public void release() {
		paused = false;
		dropConnection();
	}

	/**
	 * Drops the current connection and opens none until release() or start().
	 */
	@Override
	public void runBackground() {
		paused = true;
		dropConnection();
	}

	@Override
	public void stop() {
		stopped = true;
		dropConnection();
	}

	private void dropConnection() {
		MessageConnection current = connection;
		if (current != null) {
			current.disconnect();
		}
		wakeWaiters();
	}

	/**
	 * Called by a MessageConnection that disconnects, so the loss is handled at once.
	 */
	public void wakeWaiters() {
		synchronized (monitor) {
			monitor.notifyAll();
		}
	}

	@Override
	public void onResult(StreamDumpable result) {
		MessageConnection current = connection;
		if (result instanceof PrintableText && ((PrintableText) result).text.regionMatches(true, 0, "Action: Logoff", 0, 14)) {
			// the PBX closes a logged-off link: it is not opened again
			paused = true;
		}
		if (current != null) {
			current.onResult(result);
		} else {
			Log.logSevere("AMI not connected, action dropped");
		}
	}
}
