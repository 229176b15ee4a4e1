/*
 * Drives one client connection through stream setup, authentication and login, then routes its
 * events into the server. readState handles the opening stream element, and setAuthenticated or
 * the SASL checks set the user. Login requests are posted to the model thread, where checkLogin or
 * startLogin end in onLogin and, for HUD sessions, in completeLogin. The step field tracks
 * progress for describeUser, and the user JID and HUD account are looked up lazily and cached.
 * stop sends a logout notice unless another session replaced this one.
 */
package server;

import java.net.InetSocketAddress;
import java.util.Collection;

public class LoginSession extends XmlStreamSession implements ProcessingContext, ServerConnection {
  private static final String USERNAME_PLACEHOLDER = "@username@";
  private static final String PASSWORD_PLACEHOLDER = "@password@";
  /**
   * Window that isServerBusy compares against the time since lastLoginTime; a gap of 300 counts as
   * busy, a gap of 500 does not.
   */
  private static final int MAX_BUSY_WINDOW_MS = 500;
  protected final Session server;
  /**
   * Login request stored by onLogin; completeLogin asserts it is set, so onLogin must assign it
   * before calling completeLogin.
   */
  Delivery delivery;
  HudClientSession hudClientSession;

  /**
   * Set by setLoginInfo, then read and cleared by setAuthenticated, which dereferences it, so it
   * must be set first.
   */
  private SaslMechanism loginInfo;
  /**
   * Cache for getUser; it stays null until getUser first finds a bare JID, and getState reads it
   * directly.
   */
  private Jid userJid;
  private String loginSuffix;
  private Visitor visitor;
  /**
   * Set when this session is dropped because the same user logged in again; stop then skips the
   * logout notice, which would otherwise remove the shared JID from the PBX store and post an
   * offline callback.
   */
  private boolean anotherInstanceFlag;
  private boolean synchronizedFlag;
  /**
   * Progress marker shown by describeUser: 0 when built, 1 on start, 2 after the stream header, 10
   * once a login begins, 3 on shutdown.
   */
  private int step;
  /**
   * Volatile, so a read in isServerBusy sees the latest value written by onLogin even across
   * threads.
   */
  private volatile long lastLoginTime;

  protected LoginSession(Session xmppServer, ConnectionRegistry connectionRegistry,
                         JobCallback callback, ServiceSettings settings) {
    super(connectionRegistry, callback, settings, new HudUserPolicy(Config.INSTANCE_SERVER_ID.getValue()));
    this.server = xmppServer;
    // Arms the idle timer with 10000 right away, before any traffic arrives.
    onIdle(10000);
    setCompressionEnabled(true);
    step = 0;
  }

  @Override
  protected String describeUser() {
    return "step:" + step;
  }

  @Override
  protected void beforeRequest(StanzaBase stanza) {
    if (!TrackerRegistry.INSTANCE.isEnabled()) {
      return;
    }
    Buffer sb = BufferFactory.allocateDefault();
    stanza.connection.writeXml(sb);
    TrackerRegistry.INSTANCE.recordExit(this, sb);
  }

  @Override
  protected void onIdle(int i) {
    // Records the activity time and schedules another run of timeoutTask after i.
    lastActivityTime = VersionStamp.getTime();
    ServerTimerService.INSTANCE.schedule(timeoutTask, i);
  }

  @Override
  public ServerName getServerName() {
    // HUD sessions use the session manager's main server name and other sessions use its fallback
    // schema, while getUser always builds the full JID with getSecond.
    if (isFullSession()) {
      return ((ServiceSettings)getSessionManager()).getSecond();
    } else {
      return ((ServiceSettings)getSessionManager()).getFallbackSchema();
    }
  }

  @Override
  protected boolean acceptsEvent(AbstractEvent event) {
    return getRemoteInfo().canAccess(event);
  }

  @Override
  public EventListenerRegistry createSettings() {
    return this.server.getSettings();
  }

  @Override
  public void onEvent(AbstractEvent event) {
    // Every incoming event is marked retained before it is routed.
    event.retained = true;

    // A login request switches to step 10 and goes to handleLoginRequest instead of the
    // server-wide handler.
    if (event.hasSameFactory(ServerRegistry.TYPE_Delivery)) {
      this.step = 10;
      Delivery login = (Delivery) event;
      handleLoginRequest(login);
      return;
    }

    // Other events are stamped with the session user. Without an explicit target they go to the
    // monitor of the sender's server, and while there is no user yet they are dropped.
    event.fromAddress = getUser();
    if (event.toAddress == null) {
      if (event.fromAddress == null) {
        return;
      }
      event.toAddress = event.fromAddress.server.monitor;
    }
    ServerContext.getInstance().handleEvent(event);
  }

  @Override
  protected ProtocolFilter createHandler() {
    return new AddressRewriter(this, (ChannelLookup)getSessionManager());
  }

  @Override
  protected void disconnectWithReason(ResultCode deviceLogout) {
    // The flag is set before disconnecting, so a later stop can tell a replaced session from a
    // normal logout.
    this.anotherInstanceFlag = deviceLogout == ResultCode.anotherInstance;
    // Only HUD sessions pass the reason on; other sessions are disconnected without one.
    if (isFullSession()) {
      super.disconnectWithReason(deviceLogout);
    } else {
      super.disconnect();
    }
  }

  @Override
  public void stop() {
    if (isEstablished() && !this.anotherInstanceFlag) {
      sendLogoutNotice();
    }
    // The dispatcher entry is removed whether or not the session was established, although
    // completeLogin adds one only for HUD sessions.
    this.server.getDispatcher().remove(this);
    super.stop();
  }

  private void sendLogoutNotice() {
    Jid addr = getUser();
    // Group accounts keep their store entry; the offline callback is posted either way.
    if (addr != null && !hudClientSession.isGroup()) {
      PbxSystem.getInstance().getStore().remove(addr);
    }
    this.server.post(new OfflineCallback(this));
  }

  @Override
  public ChangeTracker getState() {
    // Uses the cached userJid field rather than getUser, so it is null until getUser has run once.
    return new JidFilter(this.timestamps, this.userJid);
  }

  @Override
  public Visitor getRemoteInfo() {
    if (this.visitor == null) {
      // Built on first use and reused for every later acceptsEvent check.
      this.visitor = new DelegatingContextFilter(getRoomState().getHudHandler());
    }
    return this.visitor;
  }

  @Override
  public boolean isSynchronized() {
    return this.synchronizedFlag;
  }

  @Override
  public void processQueue() {
    Log.logFinest("Full synchronization complete. Sending login complete to " + getBareJid().user);
    // The session is marked synchronized and the pending sync state is flushed before the ok
    // result is sent.
    this.synchronizedFlag = true;
    getRoomState().userManager.getSyncState().flush();
    send(new ResultIq(getUser(), ResultCode.ok));
  }

  public Jid createJid() {
    // The resource is loginSuffix as set by setLoginSuffix; it is null until that runs.
    return new Jid(getBareJid(), this.loginSuffix);
  }

  @Override
  public void setAuthenticated() {
    super.setAuthenticated();
    // Domain and user come from the SASL info; loginInfo is then cleared, so getLoginInfo returns
    // null afterwards.
    this.domain = ServerName.of(this.loginInfo.getDomain());
    setUser(new Jid(this.domain, this.loginInfo.getUsername()));
    this.loginInfo = null;
  }

  public void completeLogin() {
    markEstablished();
    if (isFullSession()) {
      // Only HUD sessions join the dispatcher.
      this.server.getDispatcher().add(this, this);
    }

    Jid addr = getBareJid();
    // Every registered client connection is cast to LoginSession, and any other one with an equal
    // bare JID is disconnected with anotherInstance, leaving this session as the user's only one
    // among them.
    Collection<ClientConnection> clients = (Collection<ClientConnection>) ConnectionRegistry.getInstance().getItems(XmppS2cConnection.loadKeyStore());
    for (ClientConnection clientConnection : clients) {
      LoginSession session = (LoginSession) clientConnection;
      Jid bareJid = session.getBareJid();
      if (session != this && ObjectUtils.equals(bareJid, addr)) {
        session.disconnectWithReason(ResultCode.anotherInstance);
      }
    }

    assert delivery != null;

    if (isFullSession()) {
      // HUD clients get the server version, the count of all users and the account server's
      // version as ami in their ok response.
      ServerInfoResponse response = new ServerInfoResponse(getUser(), ResultCode.ok, "ok", SystemInfo.getVersion());
      response.userCount = hudClientSession.getServer().getAllUsers().size();
      response.ami = hudClientSession.getServer().getVersion();
      send(response);
    }

    // The web panel address is sent for every session type, by way of the model thread.
    this.server.post(new WebPanelCallback(this));
  }

  protected boolean handleLoginRequest(Delivery login) {
    Log.logFinest("User " + login.fromAddress.user + " try to login");
    // The busy check runs only when its setting is on; a declined user gets a server-busy result,
    // and no disconnect is done here.
    if (Config.XMPP_SERVER_BUSY_ENABLED.getValue() && isServerBusy()) {
      Log.logFinest("server is busy. Decline connection for user  " + login.fromAddress.user);
      send(ResultIq.serverBusyResult(getBareJid()));
      return true;
    }

    // The request is applied to the session policy here and then checked on the model thread; the
    // method returns true either way.
    HudUserPolicy config = (HudUserPolicy)sessionContext;
    config.applyLogin(login);
    this.server.post(new LoginCallback(this, login));
    return true;
  }

  private boolean isServerBusy() {
    // With the last login 300 before now the result is true; at 500 it is false.
    return VersionStamp.now() - this.lastLoginTime < MAX_BUSY_WINDOW_MS;
  }

  /**
   * Runs on the model thread (LoginCallback). The user must have a HUD account on this server and
   * give its password; a client this server does not support is turned away. A successful login
   * applies the client's timestamps and goes on with onLogin.
   */
  void checkLogin(Delivery login) {
    Jid from = login.fromAddress;
    if (from == null || from.hasUser()) {
      disconnectWithReason(ResultCode.wrongLogin);
      return;
    }
    // The account is looked up under this server's name and the user part of the request.
    HudClientSession client = (HudClientSession) this.server.getLocalServer().agentContainer.getItem(new Jid(getServerName(), from.user));
    if (client == null || !client.isAuthenticated()) {
      Log.logFinest("Unknown user " + from.user + " tried to login");
      disconnectWithReason(ResultCode.wrongLogin);
      return;
    }
    if (!client.checkPassword(login.password)) {
      Log.logFinest("Wrong password of user " + from.user);
      // Only a wrong password counts as a login failure; an unknown or unauthenticated account
      // does not.
      client.incrementLoginFailures();
      disconnectWithReason(ResultCode.wrongCreadentials);
      return;
    }
    if (!this.sessionContext.isSupported()) {
      disconnectOldClient();
      return;
    }
    // Client info is updated before onLogin attaches this connection to the account.
    client.updateClientInfo(login);
    applyLogin(login);
    onLogin(login);
  }

  /**
   * A HUD client's session, as opposed to a plain XMPP client's.
   */
  private boolean isFullSession() {
    return isHud();
  }

  public HudClientSession getRoomState() {
    if (hudClientSession == null) {
      Jid jid = getUser();
      if (jid == null) {
        return null;
      }
      // The account is cached only when the lookup finds one; a miss returns null and is retried
      // on the next call.
      hudClientSession = (HudClientSession) this.server.getLocalServer().agentContainer.getItem(jid);
    }
    return hudClientSession;
  }

  /**
   * The bare JID the client logged in with (the session's user as XmlStreamSession keeps it).
   */
  public Jid getBareJid() {
    return super.getUser();
  }

  public Jid getUser() {
    if (this.userJid == null) {
      Jid address = getBareJid();
      if (address == null) {
        return null;
      }
      // Built once from the main server name and the bare user; later changes to the bare JID do
      // not alter it.
      this.userJid = new Jid(((ServiceSettings)getSessionManager()).getSecond(), address.user);
    }
    return this.userJid;
  }

  @Override
  protected XmlWriter createStream() {
    return new SessionMessageBuilder(utf8Encoder, this.connection, this);
  }

  @Override
  public final void readState(XmlElement root) {
    this.step = 2;
    TrackerRegistry.INSTANCE.recordRendered(this, root);
    HudUserPolicy config = (HudUserPolicy)this.sessionContext;
    config.configure(root);
    // Compression stays on only if it was already enabled, the client's settings allow it and the
    // global setting is on.
    setCompressionEnabled((isCompressionEnabled()) && ((HudUserPolicy)getSessionContext()).isCompressionEnabled() && Config.XMPP_COMPRESSION_ENABLED.getValue());

    // An xmpp="true" attribute calls setEnabled(false) on the stream before the header is written
    // and flushed.
    String xmppMode = root.getAttribute("xmpp");
    if (StringUtils.equals(xmppMode, "true")) {
      ((StanzaWriter) this.stream).setEnabled(false);
    }
    ((SessionMessageBuilder) this.stream).writeHeader();
    this.stream.flush();
    if (!XmppNamespaces.isEnabled()) {
      // The to attribute is checked only after the header is out, so a mismatch can still be
      // reported as a stream error before disconnecting.
      if (!getServerName().equals(ServerName.of(root.getAttribute("to")))) {
        ((StanzaWriter) this.stream).writeStreamError("Wrong server name");
        this.stream.flush();
        disconnect();
      }
    }
  }

  @Override
  public void start() {
    this.step = 1;
  }

  public void setLoginInfo(SaslMechanism info) {
    this.loginInfo = info;
  }

  public SaslMechanism getLoginInfo() {
    return this.loginInfo;
  }

  public boolean checkName(String displayName) {
    return true;
  }

  public boolean setLoginSuffix(String value) {
    // The host is appended to the given value, and true is returned for any value.
    this.loginSuffix = (value + getHost());
    return true;
  }

  /**
   * Runs on the model thread (OfflineCallback): takes this connection out of the user's account.
   */
  void onLogout() {
    HudClientSession client = getRoomState();
    if (client != null) {
      client.userManager.remove(this.sessionContext);
    }
  }

  /**
   * Runs on the model thread (WebPanelCallback): tells the client the base address of this
   * server's web application (the admin port).
   */
  void sendWebPanel() {
    VCardWebPanel panel = new VCardWebPanel("http://" + getServerName() + ":" + Config.ADMIN_PORT.getValue() + "/");
    panel.toAddress = getUser();
    send(panel);
  }

  protected void onLogin(Delivery login) {
    try {
      // The user is set first because getRoomState looks the account up by it. Any failure in this
      // block is caught and only logged, so callers such as startLogin carry on.
      setUser(login.fromAddress);
      getRoomState().userManager.add(this.sessionContext);
      this.delivery = login;
      if (isFullSession()) {
        // Only HUD logins stamp lastLoginTime and run completeLogin, and they do so after delivery
        // is set.
        this.lastLoginTime = VersionStamp.now();
        completeLogin();
      }
      if (this.connection != null) {
      }
    }
    catch (Throwable e) {
      Log.logException(e);
    }
  }

  @Override
  public void disconnectWithError(String message) {
    // The parent handles the error first. Then a stream error carrying the message is written and
    // flushed, a flush failure is only logged, and disconnect runs regardless.
    super.disconnectWithError(message);
    ((StanzaWriter) this.stream).writeStreamError(message);
    try {
      this.stream.flush();
    } catch (Exception e) {
      Log.logException(e);
    }
    disconnect();
  }

  /**
   * SASL PLAIN (model thread): the user must have a HUD account on this server and give its
   * password; then the login starts.
   */
  public boolean checkCredentials(String username, String password, SaslMechanism info) {
    HudClientSession client = hudClient(username);
    // The plain password is hashed with Md5Util before checkPassword; a failure counts against the
    // account only when the account exists.
    if (client == null || password == null || !client.checkPassword(Md5Util.digestString(password))) {
      if (client != null) {
        client.incrementLoginFailures();
      }
      return false;
    }
    return startLogin(username, password, info);
  }

  /**
   * SASL DIGEST-MD5 (model thread): the client's response must be the digest of the user's
   * password over this mechanism's realm, nonce and the client's cnonce (RFC 2831, qop "auth",
   * digest-uri xmpp/domain); then the login starts.
   */
  public boolean verifyCredentials(String username, String response, SaslMechanism info) {
    HudClientSession client = hudClient(username);
    // Requires an authenticated account with a clear password; these rejections are not counted as
    // failures.
    if (client == null || !client.isAuthenticated() || client.getClearPassword() == null || response == null) {
      return false;
    }
    try {
      java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
      java.nio.charset.Charset utf8 = java.nio.charset.StandardCharsets.UTF_8;
      // digest() resets the MessageDigest, so the inner 16-byte hash of user:realm:password is fed
      // back as raw bytes, and the next digest appends ":nonce:cnonce" to it.
      md5.update(md5.digest((username + ':' + info.realm + ':' + client.getClearPassword()).getBytes(utf8)));
      String ha1 = hex(md5.digest((':' + info.nonce + ':' + info.cnonce).getBytes(utf8)));
      String ha2 = hex(md5.digest(("AUTHENTICATE:" + info.clientPrefix).getBytes(utf8)));
      // All hashes are lowercase hex, and the response must match exactly, case included.
      String expected = hex(md5.digest((ha1 + ':' + info.nonce + ':' + info.nc + ':' + info.cnonce + ":auth:" + ha2).getBytes(utf8)));
      if (!expected.equals(response)) {
        client.incrementLoginFailures();
        return false;
      }
    } catch (java.security.NoSuchAlgorithmException e) {
      Log.logException(e);
      return false;
    }
    // On success the login starts with the response string passed as its password.
    return startLogin(username, response, info);
  }

  private HudClientSession hudClient(String username) {
    return (HudClientSession) this.server.getLocalServer().agentContainer.getItem(new Jid(getServerName(), username));
  }

  private static String hex(byte[] bytes) {
    StringBuilder text = new StringBuilder();
    for (byte b : bytes) {
      // Masking with 0xff keeps a negative byte from sign-extending, so byte -1 becomes 255 and
      // prints as "ff"; every byte gives two digits.
      text.append(String.format("%02x", b & 0xff));
    }
    return text.toString();
  }

  public boolean startLogin(String username, String password, SaslMechanism info) {
    // Follows the same route as a stream login: step 10, a synthetic request under this server's
    // name, onLogin, then a flush of the account's sync state.
    this.step = 10;
    onLogin(new Delivery(new Jid(getServerName(), username), password));
    // Runs after onLogin even if onLogin failed, since onLogin only logs its errors.
    getRoomState().userManager.getSyncState().flush();
    return true;
  }

  public boolean isRegisteredUser() {
    HudUserPolicy config = (HudUserPolicy)this.sessionContext;
    return config.isRegistered();
  }

  @Override
  protected int getBufferSize() {
    return Config.XMPP_COMPRESSION_BLOCK_SIZE.getValue();
  }

  public InetSocketAddress getRemoteAddress() {
    return this.connection.getRemoteAddress();
  }

  @Override
  public void onShutdown() {
    super.onShutdown();
    // Step 3 is set after the parent's shutdown work.
    this.step = 3;
  }
}
