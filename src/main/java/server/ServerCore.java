/*
 * Central chat server component. The constructor registers its sub-services, three inbound
 * endpoints and handlers for several event types; onEvent then routes each incoming event. Events
 * to an address with a user go by kind to dispatchPacket, the local data updater, call-request
 * handling or the message queue. Events to an address without a user go straight to the matching
 * client session. dispatchPacket sends four request factories to handlers that turn them into call
 * requests for the shared session handler; other packets pass route and visibility checks before
 * that handler's visit.
 */
package server;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

public class ServerCore extends ServerComponent {

   public final PresenceProfiles presenceProfiles;
   public final SelectionProvider selectionProvider;
   public final ServiceCommands serviceCommands;
   public final GroupPermissions groupPermissions;
   public final AgentContainer agentContainer;
   public final RosterListHandler rosterListHandler;
   private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd H:mm:ss");
   String version;

   public ServerCore(Session sessionManager, PbxConnection channel) {
      super(sessionManager, channel);
      // Each sub-service is kept in a field and also added with addService; the roster list
      // handler takes only this component, the others also the session manager.
      addService(selectionProvider = new SelectionProvider(sessionManager, this));
      addService(serviceCommands = new ServiceCommands(sessionManager, this));
      addService(presenceProfiles = new PresenceProfiles(sessionManager, this));
      addService(groupPermissions = new GroupPermissions(sessionManager, this));
      addService(agentContainer = new AgentContainer(sessionManager, this));
      addService(rosterListHandler = new RosterListHandler(this));

      // Registers an inbound endpoint on the channel's host with the channel timeout and the key
      // store from S2sConfig.
      ConnectionRegistry.getInstance().process(HostEndpoint.newInbound(
            serverId, channel.getHost(),
            channel.getTimeout(), S2sConfig.loadKeyStore()
      ));

      // The client port also takes the voicemail download (HUDVM), HTTP and Kerberos connections.
      ConnectionRegistry.getInstance().processSniffed(HostEndpoint.newInbound(
            serverId, channel.getHost(), channel.getPort(),
            XmppS2cConnection.loadKeyStore()
      ));

      ConnectionRegistry.getInstance().process(HostEndpoint.newInbound(
            serverId, channel.getHost(), channel.getVersion(),
            XmppComponent.loadKeyStore()
      ));

      register(ServerRegistry.VERSION_HANDLER_TYPE, new VersionHandler(this));
      // a client's text message goes out by mail through the session handler
      register(ServerRegistry.TYPE_SendSmsAction, e -> {
         sessionHandler().dispatch(((SendSmsAction)e).toSmsEvent());
         return true;
      });
      // Updates and requests each get their own UserDataHandler instance.
      register(ServerRegistry.TYPE_UserDataUpdate, new UserDataHandler(this));
      register(ServerRegistry.TYPE_UserDataRequest, new UserDataHandler(this));
      // a client's roster change goes to its own roster
      register(ServerRegistry.TYPE_ActionRequest, e -> {
         // A roster action from a sender with no client session is dropped, yet the handler still
         // returns true.
         HudClientSession session = (HudClientSession)agentContainer.getItem(e.fromAddress);
         if (session != null) session.userManager.getHandler().handleAction((ActionRequest)e);
         return true;
      });
   }

   @Override
   public boolean authenticate(String password, String from, ServerName to, PermissionType permissionType) {
      // The permission check is delegated wholly to groupPermissions, with this server's id passed
      // along.
      return groupPermissions.hasPermission(permissionType, password, serverId, from, to);
   }

   private boolean dispatchPacket(ActionVisitor packet) {
      // The four factory checks come first and each returns at once, so these requests skip route
      // resolution and the visibility check below.
      if (packet.hasSameFactory(ServerRegistry.MV_TYPE))
         return handleMv((RouteMessage)packet);

      if (packet.hasSameFactory(ServerRegistry.CJ_TYPE))
         return handleCj((CjRequest)packet);

      if (packet.hasSameFactory(ServerRegistry.VU_TYPE))
         return handleVu((VuRequest)packet);

      if (packet.hasSameFactory(ServerRegistry.LO_TYPE))
         return handleLo((LoRequest)packet);

      // Only ActionTarget packets get a route link filled in before dispatch.
      if (packet instanceof ActionTarget)
         resolveRoute((ActionTarget)packet);

      HudClientSession session = (HudClientSession)agentContainer.getItem(packet.fromAddress);

      // A packet from a known client session that fails applyVisibility is dropped with false;
      // packets from senders without a session pass through.
      if (session != null && !session.applyVisibility(packet))
         return false;

      SessionHandler store = sessionHandler();

      return store.visit(packet);
   }

   /**
    * Fills action.link from the current call of the builder stored under action.id. It scans the
    * call's connections in order. Reaching an application, conference or barge connection ends the
    * search with no link, and park and parker connections are skipped. The first other connection
    * whose address equals action.address supplies the link. An unknown id or no match leaves link
    * as it was.
    */
   private void resolveRoute(ActionTarget action) {
      ConnectionListBuilder builder = (ConnectionListBuilder)sessionManager.getItem(action.id);

      if (builder == null)
         return;

      CallInfo info = (CallInfo)builder.getCurrent();

      for (CallConnection addressEx : info.connections) {
         CallerType type = addressEx.address.getKind();

         if (type == CallerType.applicationType)
            return;

         if (type == CallerType.conferenceType)
            return;

         if (addressEx.connectionType == CallType.BARGE)
            return;

         if (addressEx.connectionType == CallType.PARK || addressEx.connectionType == CallType.PARKER)
            continue;

         if (!addressEx.address.equals(action.address))
            continue;

         action.link = addressEx.link;
         return;
      }
   }

   /**
    * LO requests become call requests that the session handler discards. CJ requests are handled
    * and VU requests processed, and all three report true.
    */
   private boolean handleLo(LoRequest packet) {
      sessionHandler().discard(packet.toCallRequest());

      return true;
   }

   /**
    * Every handler here goes through the PbxSystem singleton's store, looked up on each call
    * rather than cached.
    */
   public SessionHandler sessionHandler() {
      return PbxSystem.getInstance().getStore();
   }

   /**
    * Attaches the message body, sender and extra data under the sender address in the session
    * handler; always reports true.
    */
   private boolean handleMv(RouteMessage packet) {
      ChatSession session = agentContainer.getItem(packet.from);

      SessionHandler store = sessionHandler();

      store.attach(packet.from, packet.body, packet.sender, packet.extra);

      return true;
   }

   private boolean handleCj(CjRequest packet) {
      sessionHandler().handle(packet.toCallRequest());

      return true;
   }

   /**
    * A call request: a call inside the PBX runs as an internal command, any other dials the number.
    */
   private void handleCallRequest(CallRequest request) {
      if (request.internal)
         sessionHandler().discard(request);
      else
         sessionHandler().handle(request);
   }

   private boolean handleVu(VuRequest packet) {
      sessionHandler().process(packet.toCallRequest());

      return true;
   }

   @Override
   public void onEvent(AbstractEvent event) {
      ChatSession session = agentContainer.getItem(event.fromAddress);

      // A sender with a client session that does not accept the event stops it before any routing.
      if (session != null && !session.accepts(event))
         return;

      if (event.toAddress.hasUser()) {
         // ActionVisitor is tested before the AU factory and CallRequestMessage, so an event that
         // is both is dispatched as a packet. The result of dispatchPacket is ignored here.
         if (event instanceof ActionVisitor)
            dispatchPacket((ActionVisitor)event);
         else if (event.hasSameFactory(ServerRegistry.AU_TYPE))
            LocalDataUpdater.INSTANCE.enqueue((LocalData)event);
         else if (event instanceof CallRequestMessage)
            handleCallRequest(((CallRequestMessage)event).toCallRequest());
         else
            messageQueue.dispatch(event);

      } else {
         // With no session for the target, the event is only labelled Unknown user and not
         // delivered.
         session = agentContainer.getItem(event.toAddress);
         if (session != null) session.dispatch(event);
         else
            event.setLabel("Unknown user");
      }
   }

   /**
    * Returns null when the jid has no client session. A null jid trips the assertion when
    * assertions are enabled and otherwise yields an empty VCard.
    */
   @Override
   public VCard createSession(Jid jid) {
      assert jid != null : "jid is null";
      if (jid == null)
         return new VCard();
      HudClientSession session = (HudClientSession)agentContainer.getItem(jid);

      if (session == null)
         return null;

      return VCard.fromRecord((User)session.getCurrent());
   }

   /**
    * Adds serverId, the process start time and the uptime. Uptime is whole seconds: for example,
    * 125900 ms since start divides to 125 before formatDuration.
    */
   public void writeStatus(XmlElement elem) {
      elem.setServerRef("serverId", serverId);
      elem.addAttribute("started", dateFormat.format(new Date(SystemInfo.START_TIME)));
      elem.addAttribute("uptime", StringUtils.formatDuration((VersionStamp.now() - SystemInfo.START_TIME) / 1000));
   }

   @Override
   public void writeDetails(XmlElement elem) {
   }

   @Override
   public ChatProtocol getProtocol() {
      return ChatProtocol.hud;
   }

   /**
    * Marks the component dead before touching connections. It then disconnects only the registered
    * connections whose capabilities protocol is the very object returned by
    * XmppS2cConnection.loadKeyStore(), leaving the rest open.
    */
   @Override
   public void shutdown() {
      setDead(true);

      Iterator it = ConnectionRegistry.getInstance().listAll().iterator();

      while (it.hasNext()) {
         ClientConnection channel = (ClientConnection)it.next();
         if (channel.getCapabilities().protocol == XmppS2cConnection.loadKeyStore()) {
            channel.disconnect();
         }
      }
   }

   public void flush() {
      SessionHandler store = sessionHandler();

      store.close();
   }

   @Override
   public Collection getAllUsers() {
      return agentContainer.getItems();
   }

   public void addItem(ServerName server) {
      agentContainer.propagateState(server);
   }

   /**
    * Only presences from this component's root server count. Only subscribed ones make the
    * sender's session remove the recipient, with both addresses normalized first.
    */
   public void onSubscriptionChange(PresenceStanza pck) {
      if (!pck.fromAddress.server.equals(getRoot()))
         return;

      if (pck.presenceType == PresenceType.subscribed) {
         HudClientSession sess = (HudClientSession)agentContainer.getItem(pck.fromAddress.toNormalized());
         sess.removeUser(pck.toAddress.toNormalized());
      }
   }

   public String getVersion() {
      return version;
   }
}
