package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * Container of server to server connection with all its states
 */

public class ServerComponentConnection extends XmlStreamSession implements ServerConnection {

	protected long lastActivity;

	private AcceptAllFilter statusHolder;

	private boolean synced;

	private ServerName remoteServerId;

	private Map loginData;

	private String password;
	
	private String localDomain;

	DnsServerPool resolvedHosts;

	private SrvTarget currentHost;

	private final EntryRegistry lock= EntryRegistry.INSTANCE;

	private static final String LOG_PREFIX= "xmpp component: ";

	public ServerComponentConnection(final ConnectionRegistry reg, final JobCallback handler, final ServerInfoProvider sessionManager) {
		super(reg, handler, sessionManager, new ServerHandlerBase(Config.INSTANCE_SERVER_ID.getValue()));
	}
	
	private Jid getLocalJid() {
		return ModelService.instance.core.getAddress();
	}

	@Override
	protected ProtocolFilter createHandler() {
		return new AddressRewriter(this, (ChannelLookup) getSessionManager());
	}

	public ServerName getLocalServerId() {
		// isSecure selects the address: the instance server id when true, the selected server
		// otherwise.
		return isSecure() ? ((ServerInfoProvider) getSessionManager()).getSecond() : ((ServerInfoProvider) getSessionManager()).getFirst();
	}

	/**
	 * Returns whether or not this session should be reconnected if disconnected.
	 * 
	 * @return whether or not this session should be reconnected if disconnected.
	 */
	public boolean shouldReconnect() {
		// Component sessions are never reconnected after a disconnect.
		return false;
	}

	public EventListenerRegistry createSettings() {
		return ModelService.instance.core.getSettings();
	}

	@Override
	public void attach(XmlElement element) {
		super.attach(element);
		// Adds the sync flag and both server ids after the base state.
		element.setBoolean("sync", synced);
		element.setServerRef("remoteServerId", remoteServerId);
		element.setServerRef("localServerId", getLocalServerId());
	}

	public String getLocalDomain() {
		return localDomain;
	}

	public ServerName getRemoteServerId() {
		return remoteServerId;
	}

	public ChangeTracker getState() {
		// A new handler is built on every call, filtering by remoteServerId.
		return new OwnerFilteringHandler(remoteServerId, Collections.EMPTY_MAP);
	}

	public Visitor getRemoteInfo() {
		// The filter is created on first request and reused afterwards.
		if( statusHolder == null) {
			statusHolder= new AcceptAllFilter();
		}
		return statusHolder;
	}

	public void onEvent(AbstractEvent event) {		
		// Update last activity timestamp
		lastActivity= VersionStamp.getTime();
		// Mark event retained for modelService 
		event.retained= true;
		
		// Events from the remote factory are deferred to the model service scheduler; all others
		// go straight to the server context.
		if( event.hasSameFactory(ServerRegistry.REMOTE_FACTORY) ) {
			ModelService.instance.schedule(new PendingActionTask(this, event));
		} else {
			ServerContext.getInstance().handleEvent(event);
		}
	}

	protected void doLogin(final Delivery delivery) {
		Log.logFinest(LOG_PREFIX + "doLogin");
		final AbstractChannel channel= ModelService.instance.core.findChannel(delivery.identity.server);
		// A jid without a user part is rejected as the wrong server before the channel or password
		// is checked.
		if( !delivery.identity.hasUser()) {
			disconnectWithReason(ResultCode.wrongServer);
		} else {
			final String config= ModelService.instance.core.getLocalServer().getPassword();
			if( channel == null ) {				
				disconnectWithReason(ResultCode.wrongLogin);
			} else if( !digestMatches(Md5Util.digestString(config), delivery.getPassword()) ) {
				disconnectWithReason(ResultCode.wrongCreadentials);
			} else {				
				onSuccessLogin(delivery);
			}
		}		
	}

	/**
	 * Compares with MessageDigest.isEqual, which does not stop at the first differing byte. Two
	 * nulls match; a single null does not.
	 */
	private static boolean digestMatches(final String expected, final String supplied) {
		if( expected == null || supplied == null ) {
			return expected == supplied;
		}
		return MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), supplied.getBytes(StandardCharsets.UTF_8));
	}

	protected void onSuccessLogin(final Delivery delivery) {
		Log.logFinest(LOG_PREFIX + "onSuccessLogin");
		// Server id, user, authentication and registration are all set before the ok response is
		// sent.
		markEstablished();
		this.remoteServerId= delivery.identity.server;
		setUser(delivery.identity);
		super.setAuthenticated();
		loginData= delivery.features;
		ModelService.instance.core.getDispatcher().add(this, this);
		send(new ServerInfoResponse(getLocalJid(), ResultCode.ok, "ok", SystemInfo.getVersion()));
	}

	/**
	 * Construct stream writer for user requests sent over streams
	 */
	protected XmlWriter createStream() {
		return new ComponentStreamWriter(utf8Encoder, connection, this);
	}

	public void start() {
		lastActivity= VersionStamp.getTime();
		Log.logFinest(LOG_PREFIX + "component connect accepted");
	}

	@Override
	public void readState(XmlElement el) {
		TrackerRegistry.INSTANCE.recordRendered(this, el);
		Log.logFinest(LOG_PREFIX + "Stream start received " + el );		
		// Handle stream start for component session		
		sessionContext.configure(el);
		// Answer with this side's stream header
		((ComponentStreamWriter) stream).open();
		// Check that start element valid or not
		int error= 0;
		final String xmlns= el.getAttribute("xmlns");
		if( xmlns == null || !xmlns.equals("jabber:component:accept")) {
			error= 1;			
		}
		if("plays.shakespeare.lit".equals(el.getAttribute("to"))) {
			error= 1;
		}
		stream.flush();
		if( error != 0 ) {
			disconnectWithReason(ResultCode.wrongServer);
		}
	}

	/**
	 * Indicates whether the session is already in sync with the other end.
	 * 
	 * @return whether the session is already in sync with the other end.
	 */
	public boolean isSynchronized() {
		return synced;
	}

	/**
	 * Answers whether or not the event should be pushed to this server.
	 * 
	 * @return true if the event should be pushed to the server
	 */
	protected boolean acceptsEvent(AbstractEvent event) {
		// Events that came from the remote server are not pushed back to it.
		return !event.fromAddress.server.equals(remoteServerId);
	}

	/**
	 * Marks the session as synchronized
	 */
	public void processQueue() {
		synced= true;
	}

	protected void connectToHost() {
		final SrvTarget entry= nextHost();
		// When no further host is left, the connection attempt ends without error.
		if( entry == null) return;
		currentHost= entry;

		final HostEndpoint endpoint= HostEndpoint.newOutbound(
				ServerName.of(localDomain),
				entry.getHost(),
				entry.getPort(),
				XmppComponent.loadKeyStore()
		);
		ConnectionRegistry.getInstance().processWith(endpoint, this);
	}

	/**
	 * Returns next host value for specified resolve pool
	 */
	private SrvTarget nextHost() {
		// With no current host the first entry is taken, so the pool must hold at least one.
		// Otherwise the entry after the current one, matched by identity, is returned; null when
		// the current host is last or absent.
		if( currentHost == null ) {
			return (SrvTarget) resolvedHosts.iterator().next();
		} else {
			for( final Iterator it= resolvedHosts.iterator(); it.hasNext(); ) {
				if((SrvTarget) it.next() == currentHost) {
					if( it.hasNext() ) 
						return (SrvTarget) it.next();
					break;
				}				
			}
			return null;
		}
	}

	public String getComponentPassword() {
		return password;
	}

	public void onIdle(final int timeout) {
		// Idling counts as activity, so the timestamp is refreshed before the timeout task is
		// scheduled.
		lastActivity= VersionStamp.getTime();
		ServerTimerService.INSTANCE.schedule(timeoutTask, timeout);
	}

}
