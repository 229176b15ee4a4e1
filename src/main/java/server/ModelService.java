/*
 * Runs the model on its own daemon worker thread around a Session. The constructor publishes
 * itself as the global instance and registers that thread as the model thread. initialize sets up
 * connection components from one certificate file and registers their key stores, and start
 * launches the session and then the thread, whose run delegates to the session. Other threads hand
 * work over through schedule, which enqueues it on the session.
 */
package server;

import java.io.File;

public class ModelService extends AbstractTask implements Runnable {

	/**
	 * Reassigned by each construction, so the most recently built service is the one others see.
	 */
	public static ModelService instance;

	public final Session core;
	private final WorkerThread thread;
	private final ActionForwarder dispatcher;

	public ModelService() {
		instance = this;
		// The field is assigned inside the call, so ThreadChecks records the same WorkerThread
		// that start later launches.
		ThreadChecks.setModelThread(thread = new WorkerThread(this, "model"));
		thread.setDaemon(true);
		core = new Session();
		dispatcher = new ActionForwarder(core);
		ResourceInitializer.initialize();
	}

	public void dispatch(IndentedWriter p) {
		// Dumping runs directly only on the model thread; any other caller gets it queued as a
		// WriterFlushTask, so output appears later.
		if (thread == Thread.currentThread()) {
			core.dumpModel(p);
			ServerSession.current().dump(p);
			p.flush();
		} else {
			// hand the work over to the model thread
			schedule(new WriterFlushTask(this, p));
		}
	}

	@Override
	public Variant getValue() {
		return ConfigKeys.MODEL_SERVICE;
	}

	public void initialize() {
		File cert = Config.XMPP_PATH_CERT.getFile();
		XmppS2cConnection.initialize(
				"exampleapp3.0", cert);
		S2sConfig.initialize(
				"exampleapp3.0", cert);
		XmppS2sComponent.initialize(
				"exampleapp3.0", cert);
		XmppComponent.createInstance(
				"exampleapp3.0");
		ConnectionRegistry.getInstance().addConnection(
				XmppS2cConnection.loadKeyStore(), new ServiceSettings());
		ConnectionRegistry.getInstance().addConnection(
				S2sConfig.loadKeyStore(), new ProxyAdapter());
		ConnectionRegistry.getInstance().addConnection(
				XmppS2sComponent.loadKeyStore(), new DirectAdapter());
		ConnectionRegistry.getInstance().addConnection(
				DatabaseAuthProvider.loadKeyStore(), new SessionFactory());
		ConnectionRegistry.getInstance().addConnection(
				XmppComponent.loadKeyStore(), new ServerInfoProvider());
		// The session is initialized only after all five connections are registered.
		core.initialize();
	}

	public ProtocolVisitor getDispatcher() {
		return dispatcher;
	}

	public boolean isReady() {
		return core.isReady();
	}

	@Override
	public void run() {
		core.run();
	}

	public void schedule(Task task) {
		core.enqueue(task);
	}

	public void start() {
		core.start();
		thread.start();
	}

	public ChatSession lookup(Jid jabberId) {		
		return core.localServer.agentContainer.getItem(jabberId);
	}

	public AbstractChannel findByAddress(ServerName convert) {		
		return core.findByAddress(convert);
	}

	public ServerName getServerAddress() {		
		return core.localServer.getRoot();
	}

}
