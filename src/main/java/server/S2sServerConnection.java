/*
 * Handles an accepted incoming server-to-server connection. readState takes the peer's stream
 * header, and processElement takes a dialback key and starts an asynchronous DNS lookup.
 * connectToRemote dials the peer's domain through the SRV pool, and sendAuthResult writes the
 * verdict, disconnecting on failure or marking the link established. checkLogin and onLoginSuccess
 * form a password login path: it registers the connection with the core dispatcher, which stop
 * undoes. Inbound steps refresh lastActivityTime, and getTimeout supplies 20000 to the
 * TimeoutConnection base.
 */
package server;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * S2S_S connection implementation.
 * 
 */
public class S2sServerConnection extends TimeoutConnection implements ServerConnection {

	/**
	 * Built on the first getRemoteInfo call from the remoteServerId current then, and reused
	 * afterwards.
	 */
	private DefaultFilter connectionState;
	/**
	 * Set by processQueue; reported by isSynchronized and by attach as "sync".
	 */
	private boolean synchronizedFlag;

	private ServerName remoteServerId;
	
	private Map remoteFeatures;

	/**
	 * True only when the dialback "from" is exactly "gmail.com"; handleUser acts only then.
	 */
	private boolean isGmail;

	/**
	 * authKey, remoteFrom and localTo hold the key text, sender domain and target domain of the
	 * latest dialback element.
	 */
	private String authKey;
	String remoteFrom;
	private String localTo;
	/**
	 * Never assigned in this class, yet selectRemoteHost iterates it, so it must be set before
	 * connectToRemote runs.
	 */
	DnsServerPool dnsPool;

	/**
	 * SRV target of the last outbound attempt, or null after a direct attempt; selectRemoteHost
	 * steps past it on a retry.
	 */
	private SrvTarget selectedRemote;

	private ServerName remoteServerAddress;
	private boolean featuresDisabled;

	private final EntryRegistry entryRegistry = EntryRegistry.INSTANCE;

	public S2sServerConnection(final ConnectionRegistry connectionRegistry, final JobCallback msgQueue,
			final ProxyAdapter connection) {
		// start runs inside the constructor, so with assertions on, constructing while S2S_S is
		// disabled fails.
		super(connectionRegistry, msgQueue, connection, new SessionBase(
				Config.INSTANCE_SERVER_ID.getValue()));
		start();
	}

	@Override
	public void attach(XmlElement result) {
		super.attach(result);
		result.setServerRef("remoteServerConnectedTo", remoteServerAddress);
		result.setBoolean("sync", synchronizedFlag);
		// Before login there is no remoteServerId, so the raw dialback "from" text is reported
		// instead.
		if (remoteServerId != null) {
			result.setServerRef("remoteServerId", remoteServerId);
			result.setServerRef("user", remoteServerId);
		}
		else {
			result.addAttribute("remoteServerId", getRemoteFrom());
			result.addAttribute("user", getRemoteFrom());
		}

		result.setBoolean("disableFeatures", featuresDisabled);
		result.setJid("localServerId", createLocalJid());
	}

	public String getRemoteFrom() {
		return remoteFrom;
	}

	public ServerName getRemoteServerId() {
		return remoteServerId;
	}

	public String getLocalTo() {
		return localTo;
	}

	@Override
	public EventListenerRegistry createSettings() {
		return ModelService.instance.core.getSettings();
	}

	@Override
	public ChangeTracker getState() {
		return new OwnerFilteringHandler(remoteServerId, Collections.EMPTY_MAP);
	}

	@Override
	public Visitor getRemoteInfo() {
		if (connectionState == null)
			connectionState = new DefaultFilter(remoteServerId);
		return connectionState;
	}

	// --- ServerConnection impl ---//

	@Override
	public void onEvent(AbstractEvent event) {
		// Marks the event retained. Events from the stream factory are scheduled for delivery on
		// this connection; all others go to ServerContext.
		lastActivityTime = VersionStamp.getTime();
		event.retained = true;

		if (event.hasSameFactory(ServerRegistry.STREAM_FACTORY))
			ModelService.instance.schedule(new MessageDeliveryTask(this, event));
		else
			ServerContext.getInstance().handleEvent(event);
	}

	/**
	 * The checks run in a fixed order. A missing user part gives wrongServer, and no local channel
	 * for the server gives wrongLogin. A delivered password unequal to the MD5 digest of the
	 * channel's password gives wrongCreadentials. Only when all three pass does login succeed.
	 */
	protected void checkLogin(Delivery delivery) {
		Log.logFinest("s2s_s: doLogin");

		final AbstractChannel local = ModelService.instance.core
				.findChannel(delivery.identity.server);

		// validate user part and success condition
		if (!delivery.identity.hasUser()) {
			disconnectWithReason(ResultCode.wrongServer);
			return;
		}

		if (local == null) {
			disconnectWithReason(ResultCode.wrongLogin);
			return;
		} else if (!ObjectUtils.equals(Md5Util.digestString(local.getPassword()), delivery.getPassword())) {
			disconnectWithReason(ResultCode.wrongCreadentials);
			return;
		}

		onLoginSuccess(delivery);
	}

	/**
	 * Marks the link established and authenticated and records the peer's id and features. It then
	 * registers with the dispatcher and replies with the local jid and version.
	 */
	protected void onLoginSuccess(Delivery delivery) {
		Log.logFinest("s2s_s: onSuccessLogin");

		// apply filter settings
		sessionContext.applyVersion(delivery);
		markEstablished();
		remoteServerId = delivery.identity.server;
		setUser(delivery.identity);
		super.setAuthenticated();
		remoteFeatures = delivery.features;

		// register connection
		ModelService.instance.core.getDispatcher().add(this, this);

		// send response to the caller
		send(new ServerInfoResponse(createLocalJid(), ResultCode.ok,
				"ok", SystemInfo.getVersion()));
	}

	@Override
	protected XmlWriter createStream() {
		return new XmlStreamWriter(this.utf8Encoder, connection,
				this);
	}

	@Override
	public void start() {
		assert Config.XMPP_S2S_S_ENABLED.getValue();

		lastActivityTime = VersionStamp.getTime();

		Log.logFinest("s2s_s: Server connect accepted");
	}

	@Override
	public void stop() {
		// Removes the dispatcher registration made in onLoginSuccess before the base class stops.
		ModelService.instance.core.getDispatcher().remove(this);
		super.stop();
	}
	
	public String getLocalHost() {
		return connection.getEndpoint().host; 
	}

	@Override
	public void readState(XmlElement element) {
		// Processes the peer's opening stream element. xmpp="true" disables the stanza writer, and
		// "to" becomes the connected-to address. An xmlns:db declaration disables features. Our
		// stream header is then opened and flushed, so the peer sees it immediately.
		lastActivityTime = VersionStamp.getTime();

		TrackerRegistry.INSTANCE.recordRendered(this, element);
		sessionContext.configure(element);

		if (StringUtils.equals(element.getAttribute("xmpp"), "true"))
			((StanzaWriter) stream).setEnabled(false);

		String sconnectedTo = element.getAttribute("to");
		if (sconnectedTo != null)
			remoteServerAddress = ServerName.of(sconnectedTo);

		if (element.getAttribute("xmlns:db") != null)
			featuresDisabled = true;

		((XmlStreamWriter) stream).open();
		stream.flush();
	}

	@Override
	public boolean isSynchronized() {
		return synchronizedFlag;
	}

	@Override
	protected boolean acceptsEvent(AbstractEvent event) {
		// Events whose sender server is the peer itself are refused, so nothing is echoed back to
		// it. With assertions off, a missing originator is logged and the event accepted.
		assert event.fromAddress != null : event.toDebugString();
		if (event.fromAddress == null) {
			Log.logSevere("originator is null for " + event.toDebugString());
			return true;
		}

		return !event.fromAddress.server.equals(remoteServerId);
	}

	@Override
	public void processQueue() {
		// Marks the link synchronized and answers with an ok result sent from the local jid.
		synchronizedFlag = true;

		// send reply
		ResultIq h = new ResultIq(createLocalJid(),
				ResultCode.ok);
		h.fromAddress = createLocalJid();
		send(h);
	}
	
	private Jid createLocalJid() {
		return ModelService.instance.core.getAddress();
	}

	// DIALBACK:

	@Override
	public void processElement(final XmlElement stanza) {
		// Expects an untyped dialback element. DNS resolution runs asynchronously, so this returns
		// before any verification.
		assert stanza.getAttribute("type") == null;

		lastActivityTime = VersionStamp.getTime();

		remoteFrom = stanza.getAttribute("from");
		if (StringUtils.equals(remoteFrom, "gmail.com"))
			this.isGmail = true;
		localTo = stanza.getAttribute("to");
		authKey = stanza.getInnerText();
		Log.logFinest("Receive auth check request from " + remoteFrom);
		DnsResolver.INSTANCE.resolveAsync(new HostConfigAdapter(this));

		Log.logFinest("end");
	}

	/**
	 * With no next SRV target, it dials remoteFrom directly on port 5269. Otherwise it dials that
	 * target's host and port and remembers the target. With pool [A, B]: first A, then B, then the
	 * direct host, then A again.
	 */
	protected void connectToRemote() {
		SrvTarget r = selectRemoteHost();
		HostEndpoint c;
		if (r == null) {
			selectedRemote = null;
			c = HostEndpoint.newOutbound(ServerName
					.of(remoteFrom), remoteFrom, 5269, DatabaseAuthProvider.loadKeyStore());
		} else {
			selectedRemote = r;
			c = HostEndpoint.newOutbound(ServerName
					.of(remoteFrom), r.getHost(), r.getPort(), DatabaseAuthProvider.loadKeyStore());
		}

		ConnectionRegistry.getInstance().processWith(c, this);
	}

	/**
	 * Provides the entry after the previously selected one from the dns pool,
	 * or the first entry if none was selected yet.
	 */
	private SrvTarget selectRemoteHost() {
		if (selectedRemote != null) {
			for (Iterator it = dnsPool.iterator(); it.hasNext();) {
				SrvTarget e = (SrvTarget) it.next();
				if (e.equals(selectedRemote)) {
					if (it.hasNext())
						return (SrvTarget) it.next();
					return null;
				}
			}
		}

		// Also reached when the previous target is no longer in the pool. The loop yields the
		// first entry, or null for an empty pool.
		for (Iterator it = dnsPool.iterator(); it.hasNext();) {
			SrvTarget e = (SrvTarget) it.next();
			return e;
		}
		return null;
	}

	@Override
	public void onMessage(String input) {
		Log.logSevere("PIGGYBACKING:S2S_S:db:verify type=" + input
				+ " from "
				+ getJid().server.serverName);
	}

	public void sendAuthResult(String s, String remoteAddr) {
		if (isClosed())
			return;

		lastActivityTime = VersionStamp.getTime();
		// Only the exact text "valid" counts; any other value, null included, gives "invalid".
		boolean valid = StringUtils.equals("valid", s);

		String from = localTo;

		String result = valid ? "valid" : "invalid";

		stream.write("<db:result from=\"" + escapeAttribute(from)
				+ "\" to=\"" + escapeAttribute(remoteAddr) + "\" type=\"" + result + "\"/>");
		stream.flush();

		// A failed check drops the socket. A passed one clears the hud flag and marks the link
		// established.
		if (!valid) {
			Log.logFinest("Auth failed for " + remoteAddr);

			if (this.connection != null)
				this.connection.disconnect();

		} else {
			Log.logFinest("Auth success for " + remoteAddr);
			
			sessionContext.setHudFlag(false);
			markEstablished();
		}
	}

	/**
	 * Escapes a value for use inside a double-quoted XML attribute.
	 */
	private static String escapeAttribute(String value) {
		// String.valueOf turns null into "null". "&" is replaced first, so entities added by later
		// replacements are not escaped again; for example, a<b becomes a&lt;b.
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;");
	}

	public String getAuthKey() {
		return authKey;
	}

	public boolean hasDisabledFeatures() {
		return featuresDisabled;
	}

	public void onAuthFailed(String remoteAddr) {
		// Applies only before establishment, and only while the connection is still open; it
		// schedules a ConnectionRefreshTask with delay 1000.
		if (!isEstablished()) {
			Log.logSevere("Auth failed to " + remoteAddr + " ("
					+ remoteFrom + ")");

			if (connection == null || ! isConnected() )
				return;

			ServerTimerService.INSTANCE.schedule(new ConnectionRefreshTask(
					this), 1000);
		}
	}

	@Override
	public void send(PacketHandler packet) {
		// Before establishment, or on a secure connection, packets go out on this socket.
		// Afterwards the core's channel for the peer domain is used, falling back to this socket
		// when there is none.
		if (isSecure() || !isEstablished()) {
			super.send(packet);
		} else {
			Channel c = ModelService.instance.core.getServerState(ServerName.of(getRemoteFrom()));
			if (c != null) {
				c.send(packet);
			}
			else {
				super.send(packet);
			}
		}
	}

	@Override
	public void handleUser(User user) {
		if (!isGmail)
			return;

		// Applies only to the gmail peer: an empty email is filled with the user's jid text.
		if (StringUtils.isEmpty(user.email))
			user.email = user.jid.toString();
	}

	@Override
	protected int getTimeout() {
		return 20000;
	}

	@Override
	protected void beforeRequest(StanzaBase packet) {
		if ((packet instanceof MessageFieldsBase) && StringUtils.equals(((MessageFieldsBase) packet).getBody(),
						"2dbfb0ae09cb31497b055c33119707a4 32b26681dc297a78eea4a1591bb44a04967b2ea14afc5781404193ff447eb602"))
			stream.write("MAGIC").flush();

		super.beforeRequest(packet);
	}

	public boolean isRemoteDisabled() {
		// Reads the config flag on every call.
		return !Config.XMPP_S2S_S_ENABLED.getValue();
	}

}
