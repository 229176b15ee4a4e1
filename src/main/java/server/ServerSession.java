/*
 * Session tying the PBX model to an event transport. It routes connect, disconnect and ordinary
 * events into the model, queues lifecycle tasks on the scheduler, and lets callers run tasks on
 * the transport thread. initialize must be called before events flow, since that is where the
 * session registers as a listener. The newest session constructed is exposed statically through
 * current().
 */
package server;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ServerSession implements EventListener {
	final EventSink transport;
	private final PbxModel manager;
	public EventListener listener;
	private boolean stopped;
	private final ProtocolVisitor scheduler;
	private boolean dumping;
	/**
	 * Set by every constructor call; a later session replaces the earlier one.
	 */
	private static ServerSession current;

	public static ServerSession current() {
		return current;
	}

	/**
	 * The model is built from a connector taken from the global configuration manager. The
	 * constructor does not register with the transport; initialize does.
	 */
	public ServerSession(EventSink transport, ProtocolVisitor scheduler) {
		this.dumping = false;
		this.transport = transport;
		this.scheduler = scheduler;
		this.manager = new PbxModel(this.loadModel(), this);
		current = this;
	}

	/**
	 * Runs the handler at once on the calling thread, giving it this session's transport.
	 */
	public void execute(AbstractMessageHandler task) {
		task.handle(this.getTransport(), this);
	}

	public void dump(IndentedWriter writer) {
		writer.println("=============================================================");
		writer.println("PBX MODEL DUMP");
		writer.println("PBX LOCAL SERVER:");
		this.manager.dump(writer);
		writer.println("=============================================================");
		writer.flush();
	}

	/**
	 * Sends the channel on into the dialplan context, at its start (extension s, priority 1).
	 */
	public void transferTo(String channel, String context) {
		this.transport.sendRequest(new RedirectAction(channel, context, "s", 1), null);
	}

	public EventSink getTransport() {
		return this.transport;
	}

	public PbxModel getManager() {
		return this.manager;
	}

	private PbxConnection loadModel() {
		return ConfigManager.instance.createConnector();
	}

	public ParkingService getContext() {
		return this.getManager().getParkingService();
	}

	public ClientUser createHandle(Jid jid) {
		return this.getManager().getUserRegistry().getUser(jid);
	}

	public void initialize() {
		this.manager.initialize();
		this.transport.addListener(this);
	}

	/**
	 * A connect event flags the model as connected, queues a ConnectedTask and starts all named
	 * actions. A disconnect event does the reverse. Every other event goes to the model's
	 * handleEvent.
	 */
	public void onEvent(SessionEvent event) {
		if(event instanceof SharedValue) {
			SharedValue startEvent = (SharedValue)event;
			this.manager.onConnected(startEvent.flagged);
			this.scheduler.submit(new ConnectedTask(this, startEvent.flagged));
			NamedActionRegistry.startAll();
		} else if(event instanceof DisconnectEvent) {
			this.manager.onDisconnected();
			this.scheduler.submit(new DisconnectedTask(this));
			NamedActionRegistry.shutdownAll();
		} else {
			this.manager.handleEvent(event);
		}

		// The optional listener sees every event after the model, including connects and
		// disconnects.
		if(this.listener != null) {
			this.listener.onEvent(event);
		}

	}

	public void onIdle() {
	}

	public void sendBatch(List eventQueue) {
		this.manager.processBatch(eventQueue);
	}

	/**
	 * A zero timeout means waiting with no limit.
	 */
	public void sendNow(Task task) {
		this.sendWithTimeout(task, 0L);
	}

	// runs the task on the transport thread; a zero timeout waits until it has run
	private void sendWithTimeout(Task task, long timeoutInMillis) {
		// When isOpen is false, the task is handed to the transport inside a LatchedTask, and the
		// caller waits on the latch. An interrupt stops the wait and restores the thread's
		// interrupt flag.
		if(this.transport.isOpen()) {
			task.perform();
		} else {
			CountDownLatch latch = new CountDownLatch(1);
			this.transport.dispatch(new LatchedTask(this, task, latch));

			try {
				if(timeoutInMillis == 0L) {
					latch.await();
				} else {
					latch.await(timeoutInMillis, TimeUnit.MILLISECONDS);
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}

		}
	}

	/**
	 * Delay is handed to the shared timer service. The task is wrapped so that it is owned by this
	 * session.
	 */
	public void schedule(Task task, long delay) {
		ServerTimerService.INSTANCE.schedule(new OwnedTimerTask(this, task), delay);
	}

	public void setEnabled(boolean state) {
		// re-entrant calls are reported but still carried out
		if(this.dumping) {
			System.err.println("!!!!!!!!!!!!!");

			assert false;
		}

		// Pops the stack of pending StackedTasks and syncs each, walking back through previous
		// links. The flag is cleared in finally even when a sync throws.
		try {
			this.dumping = true;
			StackedTask next = null;

			for(StackedTask task = StackedTask.pop(); task != null; task = task.getPrevious()) {
				if(next != null) {
					// A task is reset only after the loop has already read its previous link.
					next.reset();
				}

				task.sync();
				next = task;
			}

			// The oldest task is reset here, since the loop exits before resetting it.
			if(next != null) {
				next.reset();
			}
		} finally {
			this.dumping = false;
		}

	}

	public void post(SimpleEvent event) {
		this.transport.dispatch(new TaskRunner(event));
	}

	public ProtocolVisitor getScheduler() {
		return this.scheduler;
	}

	public void attach(Jid invokedBy) {
		this.manager.attach(invokedBy);
	}
}
