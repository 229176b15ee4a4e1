/*
 * Outbound server-to-server channel to one remote host. onEvent sends over an established session
 * or queues the event and calls connect. connect disconnects any old session under lock, then
 * either calls doConnect or starts async DNS resolution. doConnect picks the SRV target after the
 * one last tried and opens an outgoing connection. attach(null) is the teardown path: it clears
 * connecting and session, and schedules a delayed reconnect when events are still queued. lock
 * guards session and connecting, and reconnectScheduled lets only the first caller schedule a
 * reconnect.
 */
package server;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Connection to a remote server.
 */
public class JabberServer extends AbstractChannel implements MessageFilter {
	/**
	 * Delay in milliseconds before a scheduled ReconnectTask runs.
	 */
	private static final long TIMEOUT_MS = 5000L;
	protected final EventListenerRegistry dispatcher = new EventListenerRegistry();

	/** Server definition. */
	final ServerName serverConfig;

	S2sOutgoingConnection session;

	private PbxConnection remoteAddress;

	/**
	 * Events waiting for a usable session, added by onEvent and by sendDirect when a send is
	 * refused. It is a concurrent queue, so it is touched outside lock.
	 */
	final Queue pendingPackets = new LinkedBlockingQueue();

	protected DnsServerPool serverList;

	/** The last server that a connection was attempted to. */
	private SrvTarget lastServer;

	/** True iff there's an active connection attempt. */
	private boolean connecting;

	HostResolver connectTask;

	final Object lock = new Object();

	/**
	 * This class only ever sets the flag, so it stops further scheduling from here until something
	 * else clears it.
	 */
	final AtomicBoolean reconnectScheduled = new AtomicBoolean(false);

	/**
	 * A connection to a remote server in the configuration.
	 */
	public JabberServer(final Session owner, final ServerName serverConfig) {
		super(owner);
		ServerRegistry.registerAll(dispatcher);
		this.serverConfig = serverConfig;
	}

	private boolean isGmailHost() {
		return StringUtils.hasDomain(getRemoteHost(), "gmail.com");
	}

	@Override
	public CharSequence describe() {
		return serverConfig.serverName;
	}

	@Override
	public ServerName getRoot() {
		return serverConfig;
	}

	/**
	 * Registers an object listener on a filter.
	 */
	@Override
	public void dispatch(final AbstractEvent listener, final Filter filter) {
		dispatcher.addToBuckets(listener, filter);
	}

	/**
	 * Always returns true, because sending is handed to ModelService as a SendMessageTask instead
	 * of running on the caller's thread.
	 */
	@Override
	public boolean accepts(final AbstractEvent event) {
		ModelService.instance.schedule(new SendMessageTask(this, event));
		return true;
	}
	
	@Override
	public String getPassword() {
		return null;
	}

	/**
	 * S2S connections ignore the session argument.
	 */
	@Override
	public VCard createSession(final Jid session) {
		return null;
	}
	
	@Override
	public boolean authenticate(final String userName, final String password, final ServerName session, final PermissionType credentials) {
		assert false;
		return false;
	}

	@Override
	public boolean isLocal() {
		return false;
	}

	@Override
	public void onEvent(final AbstractEvent event) {
		// For a gmail.com host with the GTalk option off, the event is dropped without being
		// queued.
		if (!canConnect()) {
			return;
		}

		// The check and the send run under lock, so the session cannot be replaced between them.
		synchronized (lock) {
			if (session != null && session.isEstablished()) {
				sendDirect(event);
				return;
			}
		}
		// The event is queued before connect. connect returns early while an attempt is running,
		// so the event waits for that attempt.
		pendingPackets.add(event);
		connect();
	}

	private void sendDirect(final AbstractEvent event) {
		// A refused event is queued instead of lost, but no connection attempt is started here.
		if (!session.send(event)) {
			pendingPackets.add(event);
		}
	}

	@Override
	public void setContext(PbxConnection remoteAddress) {
		this.remoteAddress = remoteAddress;
		// attach(null) tears down the current session and may schedule a reconnect, so the next
		// connection uses the new host and port.
		attach(null);
	}

	void connect() {
		if (!canConnect()) {
			return;
		}

		// With S2S connections disabled no attempt is made, and only a delayed reconnect is
		// scheduled.
		if (!Config.XMPP_S2S_C_ENABLED.getValue()) {
			if (!reconnectScheduled.getAndSet(true)) {
				scheduleReconnect();
			}
			return;
		}

		synchronized (lock) {
			// connecting stays true until attach runs, so at most one attempt is in flight. The
			// old session is cleared even if its disconnect throws.
			if (connecting) {
				return;
			} else {
				connecting = true;
			}
			try {
				if (session != null) {
					session.disconnect();
				}
			} catch (final Throwable e) {
				Log.logException(e);
			} finally {
				session = null;
			}
		}

		// Without a server list, resolution runs asynchronously through ServerCallbacks instead of
		// connecting now.
		if (serverList != null) {
			doConnect();
		} else {
			connectTask = new ServerCallbacks(this);
			DnsResolver.INSTANCE.resolveAsync(connectTask);
		}
	}

	void doConnect() {
		try {
			assert Log.logFine("MOServerJabber.doConnectInternal() "
					+ getRemoteHost());
			final SrvTarget record = selectServer();
			final HostEndpoint endpoint;
			// When no SRV target is left, the connection goes straight to the remote host and
			// port, and clearing lastServer makes the next selection start from the first entry.
			if (record == null) {
				endpoint = HostEndpoint
						.newOutbound(ServerName.of(getRemoteHost()),
								getRemoteHost(), getRemotePort(), XmppS2sComponent
										.loadKeyStore());
				// start server selection over on the next attempt
				lastServer = null;
			} else {
				lastServer = record;
				endpoint = HostEndpoint.newOutbound(ServerName.of(getRemoteHost()), record
						.getHost(), record.getPort(), XmppS2sComponent.loadKeyStore());
			}

			synchronized (lock) {
				assert Log.logFine("MOServerJabber.doConnectInternal() connecting "
						+ getRemoteHost());
				session = (S2sOutgoingConnection) ConnectionRegistry
						.getInstance().processWith(endpoint, this);
				assert Log.logFine("MOServerJabber.doConnectInternal() connected "
						+ session.getId());
			}
		} catch (final Throwable e) {
			// Any failure, including a failed cast of the registry result, goes through
			// attach(null), which clears connecting and may schedule a reconnect.
			Log.logException(e);
			attach(null);
		}
	}

	/**
	 * Returns the entry after lastServer, or null when lastServer is the final entry. It returns
	 * the first entry when lastServer is null or no longer listed. For example, with the list A,B:
	 * null gives A, A gives B, and B gives null. An empty list gives null.
	 */
	private SrvTarget selectServer() {
		Iterator i;
		if (lastServer != null) {
			i = serverList.iterator();
			while (i.hasNext()) {
				final SrvTarget rec = (SrvTarget) i.next();
				if (rec.equals(lastServer)) {
					if (i.hasNext()) {
						return (SrvTarget) i.next();
					} else {
						return null;
					}
				}
			}
		}

		i = serverList.iterator();
		return i.hasNext() ? (SrvTarget) i.next() : null;
	}

	final String getRemoteHost() {
		String rv = null;

		// The host from setContext wins, with the configured server name as fallback, so the
		// result can still be null.
		if (remoteAddress != null) {
			rv = remoteAddress.getHost();
		}

		if (rv == null && serverConfig != null) {
			rv = serverConfig.serverName;
		}

		if (rv == null) {
			System.err.printf("unknown host%n");
		}

		return rv;
	}

	private int getRemotePort() {
		// The context's getTimeout value is used as the port, and without a context the standard
		// XMPP server port 5269 is used.
		return (remoteAddress != null) ? remoteAddress.getTimeout() : 5269;
	}

	@Override
	public void detach(final S2sOutgoingConnection connection) {
		assert Log.logFine("MOServerJabber.onConnect1() " + getRemoteHost());

		// The new connection is handed to a SessionSwitchTask on the owner's executor instead of
		// being switched here.
		getOwner().submit(new SessionSwitchTask(this, connection));
	}

	@Override
	public void attach(final S2sOutgoingConnection connection) {
		assert Log.logFine("MOServerJabber.onDisconnect() " + getRemoteHost());

		synchronized (lock) {
			assert Log.logFine("MOServerJabber.onDisconnect() locked "
					+ getRemoteHost());
			connecting = false;
			if (session != null) {
				try {
					assert Log.logFine("MOServerJabber.onDisconnect() locked - disconnect session "
							+ (session == null ? null : session.getId())
							+ " " + session);
					session.disconnect();
				} catch (final Throwable e) {
					Log.logException(e);
				} finally {
					session = null;
				}
			}
		}
		// A reconnect is scheduled only when events are waiting and the flag was not already set.
		if (!pendingPackets.isEmpty() && !reconnectScheduled.getAndSet(true)) {
			assert Log.logFine("MOServerJabber.onDisconnect() scheduling reconnect "
					+ getRemoteHost());
			scheduleReconnect();
		}
	}

	private void scheduleReconnect() {
		final ReconnectTask task = new ReconnectTask(this);
		ServerTimerService.INSTANCE.schedule(task, TIMEOUT_MS);
	}

	@Override
	public boolean isClosed() {
		return false;
	}

	@Override
	public void writeDetails(final XmlElement element) {
	}

	@Override
	public ChatProtocol createConfig() {
		return ChatProtocol.jabber;
	}

	@Override
	public void shutdown() {
	}

	@Override
	public Channel getProxy() {
		return session;
	}

	/**
	 * gmail.com domains pass only with the GTalk option on, and every other host passes.
	 */
	final boolean canConnect() {
		return !isGmailHost() || Config.XMPP_GTALK_ENABLED.getValue();
	}
	
	
}
