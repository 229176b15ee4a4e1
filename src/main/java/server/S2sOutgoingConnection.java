package server;

/**
 * S2S_C connection: the outgoing server-to-server stream to another HUD server (RemoteServerLink)
 * or a foreign XMPP server (JabberServer), opened by ConnectionRegistry.processWith through the
 * "xmpp.s2s_c" key store (DirectAdapter). The link that asked for it is its MessageFilter.
 * <p>
 * Once the peer's stream header arrives, a link to another HUD server is up (its login follows);
 * towards a foreign server the connection claims its server name with dialback:
 * {@code <db:result from to>key</db:result>}, the key being the Base64 of this session's id, which
 * the peer checks back on our server port (DialbackVerifyHandler finds the session by that id).
 * The peer's {@code <db:result type=...>} answer (DialbackResultProcessor -> processElement)
 * establishes the link, and the filter is told (detach: RemoteServerLink sends its login,
 * JabberServer switches to this session and flushes its queue). When the connection stops, the
 * filter is told too (attach: the links reconnect).
 */
public class S2sOutgoingConnection extends TimeoutConnection {

	private static final String DIALBACK_RESULT = "db:result";

	private MessageFilter filter;

	public S2sOutgoingConnection(final ConnectionRegistry connectionRegistry, final JobCallback connection,
			final DirectAdapter sessionManager) {
		super(connectionRegistry, connection, sessionManager,
				new S2sOutgoingContext(connection.getEndpoint().owner));
		((S2sOutgoingContext) sessionContext).handler = this;
	}

	/**
	 * The link this connection works for; it gets the events the peer sends and is told when the
	 * connection is established or gone. A link to another HUD server speaks HUD from its stream
	 * header on.
	 */
	public void setFilter(final MessageFilter filter) {
		this.filter = filter;
		((ServerConnectionInfo) sessionContext).setCallback(filter);
		sessionContext.setHudFlag(filter instanceof RemoteServerLink);
		start();
	}

	/**
	 * The id of this session, also the dialback key and the id of the stream header.
	 */
	public String getId() {
		return getHost();
	}

	/**
	 * The stream id the header carries.
	 */
	public String getLocalServer() {
		return getHost();
	}

	/**
	 * The server name this connection claims towards the peer (the header's "from").
	 */
	public ServerName getRemoteServer() {
		return getServerName();
	}

	/**
	 * The address of the peer server (the endpoint's owner).
	 */
	public Jid getLinkInfo() {
		return new Jid(getCapabilities().owner);
	}

	/**
	 * Dialback is asked for whenever there is a server name to claim.
	 */
	public boolean isDialbackRequested() {
		return getRemoteServer() != null;
	}

	@Override
	protected XmlWriter createStream() {
		return new ClientStreamWriter(utf8Encoder, connection, this);
	}

	@Override
	public EventListenerRegistry createSettings() {
		return ModelService.instance.core.getSettings();
	}

	/**
	 * Writes our stream header.
	 */
	@Override
	public void start() {
		lastActivityTime = VersionStamp.getTime();
		if (stream == null) {
			return;
		}
		((ClientStreamWriter) stream).openStream();
		stream.flush();
	}

	/**
	 * The peer's stream header: dialback starts, or without dialback the link is up at once. A HUD
	 * server needs no dialback: the link logs in to it (detach) with the password of linked.xml.
	 */
	@Override
	public void readState(final XmlElement element) {
		lastActivityTime = VersionStamp.getTime();
		TrackerRegistry.INSTANCE.recordRendered(this, element);
		sessionContext.configure(element);
		if (StringUtils.equals(element.getAttribute("xmpp"), "true"))
			((StanzaWriter) stream).setEnabled(false);
		if (!isDialbackRequested() || isHud()) {
			onEstablished();
			return;
		}
		stream.startElement(DIALBACK_RESULT)
				.attribute("from", (CharSequence) getRemoteServer().serverName)
				.attribute("to", (CharSequence) getLinkInfo().server.serverName)
				.closeStartTag().text(Base64Codec.encode(getHost()))
				.endElement(DIALBACK_RESULT);
		stream.flush();
	}

	/**
	 * The peer's answer to our dialback: "valid" establishes the link, anything else ends it. The
	 * peer's stream features (StreamFeatures) come here too; dialback needs none of them.
	 */
	@Override
	public void processElement(final XmlElement element) {
		lastActivityTime = VersionStamp.getTime();
		if (!"result".equals(element.getQName().name)) {
			return;
		}
		final String type = element.getAttribute("type");
		if ("valid".equals(type)) {
			setAuthenticated();
			onEstablished();
		} else {
			disconnectWithError("dialback " + type + " from " + element.getAttribute("from"));
		}
	}

	private void onEstablished() {
		markEstablished();
		if (filter != null) {
			filter.detach(this);
		}
	}

	/**
	 * An event from the peer goes to the link.
	 */
	@Override
	public void onEvent(final AbstractEvent event) {
		lastActivityTime = VersionStamp.getTime();
		event.retained = true;
		if (filter != null) {
			filter.accepts(event);
		}
	}

	/**
	 * Sends the event if the link is established and takes it; false when it was not sent.
	 */
	public boolean send(final AbstractEvent event) {
		return supports(event);
	}

	/**
	 * Events that came from the peer's server are not sent back to it.
	 */
	@Override
	protected boolean acceptsEvent(final AbstractEvent event) {
		return event.fromAddress == null || !event.fromAddress.server.equals(getCapabilities().owner);
	}

	@Override
	public void stop() {
		if (filter != null) {
			filter.attach(this);
		}
		super.stop();
	}

}
