/*
 * Maintains an outgoing server-to-server link to one remote host and forwards events over it. The
 * constructor builds the endpoint from the connection parameters and starts a connect. connect
 * opens a session through the connection registry. detach sends a Delivery carrying the password
 * digest, the stored timestamps and the identity. attach drops the session and schedules a retry
 * after RECONNECT_DELAY. setContext rebuilds the endpoint and reconnects when the host or timeout
 * change, and setDead and shutdown cancel the retry and disconnect.
 */
package server;

import java.util.Collection;
import java.util.TimerTask;

public class RemoteServerLink extends ServerComponent implements MessageFilter
{

	/**
	 * Milliseconds, used both as the retry timer delay and as how long a pending connect attempt
	 * blocks a new one.
	 */
	private static final long RECONNECT_DELAY = 5000;

	private S2sOutgoingConnection session;

	private HostEndpoint address;

	/**
	 * Wall-clock time of the last attempt, which isReconnectDue compares against RECONNECT_DELAY.
	 */
	private long lastConnectAttempt;

	/**
	 * The pending retry timer, or null; scheduleRetry asserts it is null, so at most one retry is
	 * outstanding.
	 */
	TimerTask retryTask;

	private final TimestampRegistry timestamps;

	public final Jid originator;

	private final UserListModel users;

	/**
	 * True from the start of a connect attempt until detach or attach clears it; while it is set,
	 * repeat attempts within RECONNECT_DELAY are refused.
	 */
	private boolean connecting;

	public RemoteServerLink(Session context, PbxConnection original, PbxConnection createdBy) {
		super(context, original);
		addService(users = new UserListModel(context, this));
		System.out.println(getClass().getSimpleName() + ": " + original.getHost() + ":"
				+ original.getTimeout());
		this.originator = createdBy.getSession().monitor;
		timestamps = new TimestampRegistry(this);
		address = createAddress(original);
		// Connecting inside the constructor means the endpoint and timestamps must already be set,
		// as they are above.
		connect();
	}

	@Override
	public void initialize() {
		super.initialize();
	}

	private HostEndpoint createAddress(PbxConnection params) {
		return HostEndpoint.newOutbound(serverId, params.getHost(), params.getTimeout(),
				XmppS2sComponent.loadKeyStore());
	}

	@Override
	public CharSequence describe() {
		return serverId.serverName;
	}

	void connect()
	{
		// For example, a call 2000 ms after a pending attempt returns at once, while a call 6000
		// ms after starts a new attempt.
		if (connecting && !isReconnectDue()) return;

		// When outgoing links are disabled by config, no attempt is made; a retry is scheduled
		// instead so the setting is checked again later.
		if (!Config.XMPP_S2S_C_ENABLED.getValue()) {
			scheduleRetry(RECONNECT_DELAY);
			return;
		}
		connecting = true;
		lastConnectAttempt = System.currentTimeMillis();
		System.out.println(getClass().getSimpleName() + ".doConnect(): " + address.host + ':'
				+ address.port);
		// Any earlier session is disconnected before the registry returns a new one, so only one
		// session is held at a time.
		if (session != null) session.disconnect();
		session = (S2sOutgoingConnection) ConnectionRegistry.getInstance().processWith(address,
				this);
		System.out.println(getClass().getSimpleName() + ".doConnect(): OK");
	}

	@Override
	public void detach(S2sOutgoingConnection expected)
	{
		// Holds when the callback is for the current session or arrives while session is still
		// null.
		assert this.session == expected || this.session == null;
		connecting = false;
		Delivery message = new Delivery();
		// The password goes out as its Md5Util digest, together with the stored timestamps and
		// this link's identity.
		message.password = Md5Util.digestString(serverInfo.getPassword());
		message.timestamps = timestamps.getTimestamps();
		message.identity = originator;
		expected.send(message);
	}

	private boolean isReconnectDue() {
		return System.currentTimeMillis() - lastConnectAttempt > RECONNECT_DELAY;
	}

	@Override
	public void onEvent(AbstractEvent event) {
		// With no session, the event is not sent and its label records why.
		if (session != null) {
			session.send(event);
		}
		else {
			event.setLabel("No session to remote server");
		}
	}

	private void scheduleRetry(long delay)
	{
		if (isDead()) {
			return;
		}
		// Only one retry may be pending; attach checks retryTask and setContext and setDead reset
		// it before the next scheduling.
		assert retryTask == null;
		retryTask = new ReloadTimerTask(this);
		// Pending state is cleared through ModelService, separately from the timer task that
		// retries.
		ModelService.instance.schedule(new ClearPendingTask(this));
		ServerTimerService.INSTANCE.schedule(retryTask, delay);
	}

	@Override
	public void attach(S2sOutgoingConnection connection)
	{
		ModelService.instance.schedule(new ClearPendingTask(this));
		// Dropping the session and resetting the flag keeps the next connect from being blocked by
		// the guard in connect.
		this.session = null;
		connecting = false;
		if (retryTask == null) scheduleRetry(RECONNECT_DELAY);
	}

	@Override
	public boolean accepts(AbstractEvent event)
	{
		assert event.fromAddress != null;
		// Every event is dispatched through ModelService, and result events also schedule a proxy
		// flush; both paths return true.
		ModelService.instance.schedule(new DispatchEventTask(this, event));

		if (event.hasSameFactory(ServerRegistry.RESULT_FACTORY))
		{
			ResultIq result = (ResultIq) event;
			ModelService.instance.schedule(new ProxyFlushTask(this));
			return true;
		}
		return true;
	}

	@Override
	public void setContext(PbxConnection params) {
		boolean reloadAddress = false;
		// Only a host or timeout change forces a new endpoint; for example, a change to the
		// password alone just replaces serverInfo.
		reloadAddress |= !serverInfo.getHost().equals(params.getHost());
		reloadAddress |= serverInfo.getTimeout() != params.getTimeout();
		serverInfo = params;
		if (reloadAddress)
		{
			address = createAddress(params);
			// The stored timestamps are cleared so the new endpoint starts without them, and
			// retryTask is set to null so a later scheduleRetry passes its assertion.
			timestamps.clear();
			if (session != null) {
				session.disconnect();
			}
			retryTask = null;
			connect();
		}
	}

	@Override
	public void setDead(boolean value)
	{
		super.setDead(value);
		if (value)
		{
			// Cancels the timer and drops the session so that no retry reconnects a dead link;
			// scheduleRetry also returns early once the link is dead.
			if (retryTask != null) retryTask.cancel();
			if (session != null) session.disconnect();
			retryTask = null;
			this.session = null;
		}
	}

	final void clearPending() {
		sessionManager.clear();
		// a lost link lists none of its users online, nor their texts: the next link's sync sends the texts its server holds
		for (Object user : users.getItems()) {
			((ChatSession) user).setPresence(Presence.offline, null);
		}
	}

	@Override
	public boolean isClosed() {
		return true;
	}

	@Override
	protected void writeDetails(XmlElement builder)
	{
		builder.addAttribute("address", address.toString());
		if (session != null) session.attach(builder.addChildElement("client session"));
		else
			builder.addAttribute("client session", "null");
	}

	@Override
	public void shutdown()
	{
		// setDead runs first, so no retry starts while the registry's connections for this server
		// are being closed.
		setDead(true);
		Collection<ClientConnection> sessions = (Collection<ClientConnection>) ConnectionRegistry.getInstance().getItems(
				XmppS2sComponent.loadKeyStore());
		for (ClientConnection session : sessions)
		{
			HostEndpoint details = session.getCapabilities();
			// Only connections whose endpoint owner is this server are closed; the rest of the
			// registry is left open.
			if (details.owner.equals(serverId))
			{
				session.disconnect();
			}
		}
	}

	@Override
	public ChatProtocol getProtocol() {
		return ChatProtocol.hud;
	}

	@Override
	public Collection getAllUsers() {
		return users.getItems();
	}

	@Override
	public boolean authenticate(String userName, String password, ServerName command, PermissionType permission) {
		return true;
	}

	public void loadState(XmlElement dm)
	{
		// Reads the four child sections that saveState writes, finding each by name, so their
		// order in the element does not matter.
		assert "server".equals(dm.name);
		users.loadUsers(dm.findChildElement(new NamePair(null, "users")));
		timestamps.load(dm.findChildElement(new NamePair(null, "timestamps")));
		connectionPool.readQueues(dm.findChildElement(new NamePair(null, "queues")));
		outgoingHandler.readConferences(dm.findChildElement(new NamePair(null, "conferences")));
	}

	public XmlElement saveState(XmlElement parent)
	{
		XmlElement child = new XmlElement(parent, "server");
		// The sections are written as users, timestamps, queues and conferences under a server
		// element tagged with this server's id.
		child.setServerRef("id", serverId);
		users.saveUsers(child);
		timestamps.save(child);
		connectionPool.writeQueues(child);
		outgoingHandler.writeConferences(child);
		return child;
	}

	public void onStartup()
	{}

	@Override
	public Channel getProxy()
	{
		return session;
	}

}
