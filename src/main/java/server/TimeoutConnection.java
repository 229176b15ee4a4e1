package server;

/**
 * Session that starts its idle timeout as soon as it is created.
 */
public abstract class TimeoutConnection extends XmlStreamSession implements ProcessingContext {

	protected static final String digestKey = "2dbfb0ae09cb31497b055c33119707a4"
		+ " 32b26681dc297a78eea4a1591bb44a04967b2ea14afc5781404193ff447eb602";

	protected TimeoutConnection(
		final ConnectionRegistry sm,
		final JobCallback connection,
		final AbstractDefaultsProvider sessionSettings,
		final ServerConnectionInfo handler) {
		super(sm, connection, sessionSettings, handler);
		// This runs from the constructor, so subclass overrides of getTimeout or onIdle run before
		// subclass fields are initialised.
		onIdle(getTimeout());
	}

	protected int getTimeout() {
		// Idle timeout in milliseconds: 5000 is 5 s.
		return 5000;
	}

	@Override
	protected void onIdle(final int ms) {
		// The activity time is stamped before the timeout task is scheduled.
		lastActivityTime = VersionStamp.getTime();
		ServerTimerService.INSTANCE.schedule(timeoutTask, ms);
	}

	@Override
	protected ProtocolFilter createHandler() {
		return new AddressRewriter(this, (ChannelLookup)getSessionManager());
	}

	@Override
	public ServerName getServerName() {
		// HUD peers get the configured instance id. Otherwise the selected server is used, and the
		// instance id when none is selected. The session manager must be an AbstractDefaultsProvider.
		if (isHud()) {
			return ((AbstractDefaultsProvider)getSessionManager()).getSecond();
		}
		final ServerName defaultServer = ((AbstractDefaultsProvider)getSessionManager()).getFirst();
		if (defaultServer != null) {
			return defaultServer;
		}
		return ((AbstractDefaultsProvider)getSessionManager()).getSecond();
	}

	public boolean isTimeoutEnabled() {
		return true;
	}

	public abstract void processElement(XmlElement message);

	public void onMessage(final String message) {
	}

	@Override
	protected void beforeRequest(final StanzaBase t) {
		// Serialising to a buffer costs work, so it happens only while tracking is on.
		if (!TrackerRegistry.INSTANCE.isEnabled()) {
			return;
		}
		final Buffer buffer = BufferFactory.allocateDefault();
		t.connection.writeXml(buffer);
		TrackerRegistry.INSTANCE.recordExit(this, buffer);
	}

	@Override
	public void disconnectWithError(final String message) {
		// With no connection, the text starts "null ", e.g. "null timeout".
		super.disconnectWithError((connection == null ? null : connection.getEndpoint()) + " "
			+ message);
		if (connection != null) {
			connection.disconnect();
		}
	}

}
