/*
 * Creates one shared instance of each event, message and request type as a public constant. During
 * class initialization, each of those instances is paired with its serializer through the
 * inherited static register. The remaining constants are extra names for some of the same objects,
 * plus a few further instances, so other code can name a type by the role it plays. initialize
 * lets a caller force that one-time setup. registerAll later hands the same 108 registered
 * instances, in the same order, to removeFromBucket on a given EventListenerRegistry.
 */
package server;

/**
 * register is called unqualified from a static block, so it must be a static method inherited from
 * HandlerRegistry or one of its supertypes; no ServerRegistry object is ever needed.
 */
public class ServerRegistry extends HandlerRegistry {
    /**
     * Each TYPE_ constant is created once during class initialization and never reassigned. The
     * static block passes this exact object to register, and registerAll passes it to
     * removeFromBucket.
     */
    public static final ServerEvent TYPE_ServerEvent = new ServerEvent();
    public static final ActionVisitor TYPE_ActionVisitor = new ActionVisitor();
    /**
     * The field name and its class differ here: TYPE_CallRedirectState holds a RedirectStateEvent,
     * and the serializer registered for it is CallBargeType.INSTANCE. Search by either name when
     * tracing it.
     */
    public static final RedirectStateEvent TYPE_CallRedirectState = new RedirectStateEvent();
    /**
     * These three are registered with CallConnectionHangupActionSerializer,
     * CallConnectionKickAction and CallConnectionMuteSerializer, in that order.
     */
    public static final AnswerEvent TYPE_AnswerEvent = new AnswerEvent();
    public static final HoldEvent TYPE_HoldEvent = new HoldEvent();
    public static final MuteEvent TYPE_MuteEvent = new MuteEvent();
    public static final DialEvent TYPE_DialEvent = new DialEvent();
    public static final CallControlMessage TYPE_CallControlMessage = new CallControlMessage();
    public static final CallCommandMessage TYPE_CallCommandMessage = new CallCommandMessage();
    public static final CallRequestMessage TYPE_CallRequestMessage = new CallRequestMessage();
    /**
     * TYPE_DigitsEvent is paired with JoinCallSerializer, so searching for a digits-named
     * serializer will not find its codec.
     */
    public static final DigitsEvent TYPE_DigitsEvent = new DigitsEvent();
    public static final CallUpdateMessage TYPE_CallUpdateMessage = new CallUpdateMessage();
    public static final CallNotice TYPE_CallNotice = new CallNotice();
    public static final SendSmsAction TYPE_SendSmsAction = new SendSmsAction();
    public static final ShortMessage TYPE_ShortMessage = new ShortMessage();
    /**
     * The transfer types pair as follows: RetargetEvent with TransferExt2ExternalSerializer,
     * RedirectEvent with TransferHoldAction, AddressEvent with TransferHold2Serializer, LeaveEvent
     * with TransferHoldToParkAction, and ForwardEvent with TransferParkExtSerializer.
     */
    public static final TransferStartEvent TYPE_TransferStartEvent = new TransferStartEvent();
    public static final RetargetEvent TYPE_TransferRetargetEvent = new RetargetEvent();
    public static final RedirectEvent TYPE_TransferRedirectEvent = new RedirectEvent();
    public static final JoinEvent TYPE_JoinEvent = new JoinEvent();
    public static final AddressEvent TYPE_TransferAddressEvent = new AddressEvent();
    public static final LeaveEvent TYPE_LeaveEvent = new LeaveEvent();
    public static final ForwardEvent TYPE_ForwardEvent = new ForwardEvent();
    /**
     * TYPE_RenameEvent holds a TransferParkExternalAction, and TransferParkExternalSerializer is
     * the serializer registered for it.
     */
    public static final TransferParkExternalAction TYPE_RenameEvent = new TransferParkExternalAction();
    /**
     * TYPE_AlertMessage is registered with AlertDeadCodec and TYPE_PopupAlertMessage with
     * AlertSerializer.
     */
    public static final AlertMessage TYPE_AlertMessage = new AlertMessage();
    public static final PopupAlertMessage TYPE_PopupAlertMessage = new PopupAlertMessage();
    public static final CallDeadEvent TYPE_CallDeadEvent = new CallDeadEvent();
    public static final CallInfo TYPE_CallInfo = new CallInfo();
    public static final ChatMessage TYPE_ChatMessage = new ChatMessage();
    public static final ChatMessageExtension TYPE_ChatMessageExtension = new ChatMessageExtension();
    public static final PresencePacket TYPE_PresencePacket = new PresencePacket();
    public static final PresenceStanza TYPE_PresenceStanza = new PresenceStanza();
    public static final SubscriptionUpdate TYPE_SubscriptionUpdate = new SubscriptionUpdate();
    public static final SubscriptionReply TYPE_SubscriptionReply = new SubscriptionReply();
    /**
     * These three are paired with DataTransferRequestSerializer, DataTransferMessageSerializer and
     * DataTransferFailedAction.
     */
    public static final DataTransferRequest TYPE_DataTransferRequest = new DataTransferRequest();
    public static final DataTransferMessage TYPE_DataTransferMessage = new DataTransferMessage();
    public static final DataTransferFailure TYPE_DataTransferFailure = new DataTransferFailure();
    public static final ChannelCopy TYPE_ChannelCopy = new ChannelCopy();
    public static final ChannelStateData TYPE_ChannelStateData = new ChannelStateData();
    public static final PresenceStatus TYPE_PresenceStatus = new PresenceStatus();
    public static final PresenceMap TYPE_PresenceMap = new PresenceMap();
    /**
     * TYPE_AgentStatus holds a LoggedStateAction and is registered with AgentStatusType;
     * AGENT_LIST below names this same object.
     */
    public static final LoggedStateAction TYPE_AgentStatus = new LoggedStateAction();
    public static final ServerConfig TYPE_ServerConfig = new ServerConfig();
    /**
     * TYPE_TextMessageFrame is registered with DisconnectCustomCodec.
     */
    public static final TextMessageFrame TYPE_TextMessageFrame = new TextMessageFrame();
    /**
     * Delivery is registered with LoginActionSerializer and ResultIq with LoginCompleteAction.
     * STREAM_FACTORY and REMOTE_FACTORY both refer to this one Delivery object.
     */
    public static final Delivery TYPE_Delivery = new Delivery();
    public static final ResultIq TYPE_ResultIq = new ResultIq();
    public static final ServerInfoResponse TYPE_ServerInfoResponse = new ServerInfoResponse();
    public static final SessionInfo TYPE_SessionInfo = new SessionInfo();
    public static final TimestampedAction TYPE_TimestampedAction = new TimestampedAction();
    public static final ResumableSessionNode TYPE_ResumableSessionNode = new ResumableSessionNode();
    /**
     * TYPE_SessionState holds a SessionStateEvent, registered with SessionStateSerializer.
     */
    public static final SessionStateEvent TYPE_SessionState = new SessionStateEvent();
    public static final SessionResume TYPE_SessionResume = new SessionResume();
    public static final QueueInfo TYPE_QueueInfo = new QueueInfo();
    public static final ConferenceRoomList TYPE_ConferenceRoomList = new ConferenceRoomList();
    public static final RoomUpdate TYPE_RoomUpdate = new RoomUpdate();
    public static final RoomDead TYPE_RoomDead = new RoomDead();
    public static final EventBase3Holder TYPE_EventBase3Holder = new EventBase3Holder();
    public static final ChildUpdate TYPE_ChildUpdate = new ChildUpdate();
    public static final MemberRecord TYPE_MemberRecord = new MemberRecord();
    public static final MembersUpdate TYPE_MembersUpdate = new MembersUpdate();
    public static final ConferenceListSnapshot TYPE_ConferenceListSnapshot = new ConferenceListSnapshot();
    public static final ConferenceConfig TYPE_ConferenceConfig = new ConferenceConfig();
    public static final TimestampedRecord TYPE_TimestampedRecord = new TimestampedRecord();
    /**
     * TYPE_QueueMember holds a QueueMemberState. TYPE_QueueAction, a few lines down, holds a
     * QueueActionEvent whose serializer is the class QueueAction.
     */
    public static final QueueMemberState TYPE_QueueMember = new QueueMemberState();
    public static final QueueEntry TYPE_QueueEntry = new QueueEntry();
    public static final QueueStats TYPE_QueueStats = new QueueStats();
    public static final QueueStatus TYPE_QueueStatus = new QueueStatus();
    public static final QueueActionEvent TYPE_QueueAction = new QueueActionEvent();
    public static final QueueUpdate TYPE_QueueUpdate = new QueueUpdate();
    public static final QueueBroadcastMessage TYPE_QueueBroadcastMessage = new QueueBroadcastMessage();
    /**
     * These are registered with ResetQueueAction, VersionMessageSerializer, ServerHealthResult,
     * ServerChangedSerializer, ServerDeadMessage, ServerSerializer, ServerListType, HudModelType
     * and SyncSerializer, in declaration order.
     */
    public static final ActionPayload TYPE_ActionPayload = new ActionPayload();
    public static final AmiPacket TYPE_AmiPacket = new AmiPacket();
    public static final ResultMessage TYPE_ResultMessage = new ResultMessage();
    public static final DefaultFactory TYPE_DefaultFactory = new DefaultFactory();
    public static final DefaultTypeValue TYPE_DefaultTypeValue = new DefaultTypeValue();
    public static final ServerIdElement TYPE_ServerIdElement = new ServerIdElement();
    public static final ServerListConfig TYPE_ServerListConfig = new ServerListConfig();
    public static final RemoteCallResult TYPE_RemoteCallResult = new RemoteCallResult();
    public static final ModelState TYPE_ModelState = new ModelState();
    /**
     * The group types pair as follows: GroupSettings with AbstractUserGroupSerializer, HandlerBase
     * with PermissionsSerializer, GroupConfig with FullPermissionsSerializer, and GroupMembership
     * with GroupMembershipSerializer.
     */
    public static final GroupSettings TYPE_GroupSettings = new GroupSettings();
    public static final HandlerBase TYPE_HandlerBase = new HandlerBase();
    public static final GroupConfig TYPE_GroupConfig = new GroupConfig();
    public static final GroupMembership TYPE_GroupMembership = new GroupMembership();
    public static final RosterUpdateEvent TYPE_RosterUpdateEvent = new RosterUpdateEvent();
    /**
     * TYPE_ActionElement is registered with SupportMessageSerializer.
     */
    public static final ActionElement TYPE_ActionElement = new ActionElement();
    public static final UpdateUrl TYPE_UpdateUrl = new UpdateUrl();
    public static final UserData TYPE_UserData = new UserData();
    /**
     * TYPE_UserDataRequest pairs with UserDataRequestHandler. TYPE_UserDataUpdate pairs with
     * UserDataUpdateRequest.instance, whose createEmpty returns a fresh UserDataUpdate rather than
     * this shared one.
     */
    public static final UserDataRequest TYPE_UserDataRequest = new UserDataRequest();
    public static final UserDataUpdate TYPE_UserDataUpdate = new UserDataUpdate();
    public static final ListTimestampState TYPE_ListTimestampState = new ListTimestampState();
    public static final User TYPE_User = new User();
    public static final ServerStatus TYPE_ServerStatus = new ServerStatus();
    public static final PresenceRoster TYPE_PresenceRoster = new PresenceRoster();
    /**
     * TYPE_VCardWebPanel is registered with WebpanelType, and TYPE_HudDocument with
     * WebLauncherSerializer.
     */
    public static final VCardWebPanel TYPE_VCardWebPanel = new VCardWebPanel();
    public static final HudExtensionElement TYPE_HudExtensionElement = new HudExtensionElement();
    public static final MessageEvent TYPE_MessageEvent = new MessageEvent();
    public static final ModifyEvent TYPE_ModifyEvent = new ModifyEvent();
    public static final ProtocolHeader TYPE_ProtocolHeader = new ProtocolHeader();
    public static final HudDocument TYPE_HudDocument = new HudDocument();
    public static final MemberUpdateEvent TYPE_MemberUpdateEvent = new MemberUpdateEvent();
    public static final MemberRemovedEvent TYPE_MemberRemovedEvent = new MemberRemovedEvent();
    /**
     * These two are declared with the other TYPE_ constants but registered after the request
     * types, at the very end of the static block.
     */
    public static final ActionRequest TYPE_ActionRequest = new ActionRequest();
    public static final AgentLoginRequest TYPE_AgentLoginRequest = new AgentLoginRequest();

    /**
     * The types under the names the model nodes register their filters with (AbstractChannel.register
     * and dispatch); each is the type the registered filter casts to.
     */
    public static final QueueInfo EVENT = TYPE_QueueInfo;
    /**
     * An alias must stay below the field it reads, because a static field initializer may use a
     * simple name only for fields declared earlier in the class.
     */
    public static final TimestampedAction SESSION = TYPE_TimestampedAction;
    public static final TimestampedRecord RELEASE = TYPE_TimestampedRecord;
    public static final ResumableSessionNode REQUEST = TYPE_ResumableSessionNode;
    /** Queue statistics for the queue's stats node (QueuesNode). */
    public static final QueueStats ROUTE_STORE = TYPE_QueueStats;
    /** A call waiting in a queue, for the queue's snapshot (QueuesNode). */
    public static final QueueEntry ROUTE_DELIVERY = TYPE_QueueEntry;
    /** A queue member as the PBX reports it, for the queue's member list (QueuesNode). */
    public static final QueueMemberState ROUTE_LOOKUP = TYPE_QueueMember;
    /** The version message (AmiPacket's attribute carries the version). */
    public static final AmiPacket VERSION_HANDLER_TYPE = TYPE_AmiPacket;
    /** The login action of a peer server or component (S2sServerConnection, ServerComponentConnection). */
    public static final Delivery STREAM_FACTORY = TYPE_Delivery;
    /**
     * REMOTE_FACTORY and STREAM_FACTORY are the same object, so a == test cannot tell one from the
     * other.
     */
    public static final Delivery REMOTE_FACTORY = TYPE_Delivery;
    /** A peer server's login/sync result (RemoteServerLink). */
    public static final ResultIq RESULT_FACTORY = TYPE_ResultIq;
    /** The sync state whose model the timestamp registry flushes into (TimestampRegistry). */
    public static final ModelState TIMESTAMP_EVENT = TYPE_ModelState;
    /** Local data for a user (LocalDataUpdater). */
    public static final LocalData AU_TYPE = new LocalData();
    /** The call requests ServerCore hands straight to the session handler. */
    public static final RouteMessage MV_TYPE = new RouteMessage();
    /**
     * These are new instances, not aliases. Each is registered with the SERIALIZER constant of its
     * own class.
     */
    public static final CjRequest CJ_TYPE = new CjRequest();
    public static final VuRequest VU_TYPE = new VuRequest();
    public static final LoRequest LO_TYPE = new LoRequest();
    /** The conference requests of a client (ConferenceModel.handleRequest). */
    public static final RoomQuery TYPE_RoomQuery = new RoomQuery();
    /**
     * TYPE_TransferRequest is registered through TransferRequest.SERIALIZER, like the request
     * types above.
     */
    public static final TransferRequest TYPE_TransferRequest = new TransferRequest();
    /**
     * Both are aliases: SUBSCRIPTION is the object registered with UserSerializer, and MESSAGE the
     * one registered with ListTimestampStateSerializer.
     */
    public static final User SUBSCRIPTION = TYPE_User;
    public static final ListTimestampState MESSAGE = TYPE_ListTimestampState;
    /** The messages whose reader needs the chat permission of their sender (PermissionChecker). */
    public static final ChatMessage MESSAGE_FILTER = TYPE_ChatMessage;
    /** The roster packet: an EventBuffer takes it into its recent list, never into its items. */
    public static final RosterUpdateEvent eventFilter = TYPE_RosterUpdateEvent;
    /**
     * These aliases add no registrations of their own; each is the same object as its TYPE_ field,
     * so it takes that field's serializer.
     */
    public static final PresencePacket PRESENCE = TYPE_PresencePacket;
    public static final GroupConfig GROUPS = TYPE_GroupConfig;
    public static final PresenceStanza PRESENCE_EVENT = TYPE_PresenceStanza;
    public static final HudDocument SELECTION_EVENT = TYPE_HudDocument;
    public static final PresenceStatus EVENT_TYPE = TYPE_PresenceStatus;
    /** A device died (PeerListNode drops it). */
    public static final ChannelCopy SESSION_TYPE = TYPE_ChannelCopy;
    /** A live device's users (PeerListNode). */
    public static final ChannelStateData STANZA_TYPE = TYPE_ChannelStateData;
    /** A server's conference room is gone / added or changed (Selection.sync to ConferenceListNode). */
    public static final RoomDead GET_EVENT = TYPE_RoomDead;
    /**
     * SET_EVENT is TYPE_RoomUpdate, registered with RoomUpdate.Serializer.INSTANCE; GET_EVENT is
     * likewise TYPE_RoomDead.
     */
    public static final RoomUpdate SET_EVENT = TYPE_RoomUpdate;
    /** A chat message to a user's session: auto-reply, history (ChatSession). */
    public static final ChatMessage SUBSCRIPTION_FACTORY = TYPE_ChatMessage;
    /** A chat state notice, passed on to members only (ChatSession). */
    public static final ChatMessageExtension FORWARD_FACTORY = TYPE_ChatMessageExtension;
    /** The server's config, the state of the roster list node (RosterListHandler). */
    public static final ServerConfig FORWARD = TYPE_ServerConfig;
    /** An agent's logged state and caller id (SubgraphContainer keeps one per agent). */
    public static final LoggedStateAction AGENT_LIST = TYPE_AgentStatus;

    static {
        // Runs once, when the class is initialized. Static initializers execute in textual order,
        // so every field above is already assigned by now. A serializer whose own class
        // initialization reads a ServerRegistry constant during this block therefore gets the
        // instance, not null. Each call passes the serializer first and the type instance second,
        // and reading X.INSTANCE triggers initialization of that serializer's class.
        register(IdTypeSerializer.instance, TYPE_ServerEvent);
        register(PbxActionSerializer.INSTANCE, TYPE_ActionVisitor);
        register(CallBargeType.INSTANCE, TYPE_CallRedirectState);
        register(CallConnectionHangupActionSerializer.INSTANCE, TYPE_AnswerEvent);
        register(CallConnectionKickAction.INSTANCE, TYPE_HoldEvent);
        register(CallConnectionMuteSerializer.INSTANCE, TYPE_MuteEvent);
        register(DialEventSerializer.INSTANCE, TYPE_DialEvent);
        register(CallControlSerializer.INSTANCE, TYPE_CallControlMessage);
        register(CallCommandSerializer.INSTANCE, TYPE_CallCommandMessage);
        register(CallRequestSerializer.INSTANCE, TYPE_CallRequestMessage);
        register(JoinCallSerializer.INSTANCE, TYPE_DigitsEvent);
        register(CallUpdateSerializer.INSTANCE, TYPE_CallUpdateMessage);
        register(CallNoticeSerializer.INSTANCE, TYPE_CallNotice);
        register(SendSmsActionType.INSTANCE, TYPE_SendSmsAction);
        register(ShortMessageSerializer.INSTANCE, TYPE_ShortMessage);
        // The transfer registrations keep the declaration order of their TYPE_ fields.
        register(TransferStartEventSerializer.INSTANCE, TYPE_TransferStartEvent);
        register(TransferExt2ExternalSerializer.INSTANCE, TYPE_TransferRetargetEvent);
        register(TransferHoldAction.INSTANCE, TYPE_TransferRedirectEvent);
        register(JoinEventSerializer.INSTANCE, TYPE_JoinEvent);
        register(TransferHold2Serializer.INSTANCE, TYPE_TransferAddressEvent);
        register(TransferHoldToParkAction.INSTANCE, TYPE_LeaveEvent);
        register(TransferParkExtSerializer.INSTANCE, TYPE_ForwardEvent);
        register(TransferParkExternalSerializer.INSTANCE, TYPE_RenameEvent);
        register(AlertDeadCodec.INSTANCE, TYPE_AlertMessage);
        register(AlertSerializer.INSTANCE, TYPE_PopupAlertMessage);
        register(CallDeadType.INSTANCE, TYPE_CallDeadEvent);
        register(CallSerializer.INSTANCE, TYPE_CallInfo);
        // These are the chat and presence types; MESSAGE_FILTER, SUBSCRIPTION_FACTORY,
        // FORWARD_FACTORY, PRESENCE and PRESENCE_EVENT are covered by these registrations.
        register(ChatMessageSerializer.INSTANCE, TYPE_ChatMessage);
        register(ElementType.INSTANCE, TYPE_ChatMessageExtension);
        register(PresenceSerializer.INSTANCE, TYPE_PresencePacket);
        register(SubscriptionSerializer.INSTANCE, TYPE_PresenceStanza);
        register(SubscriptionUpdateSerializer.INSTANCE, TYPE_SubscriptionUpdate);
        register(SubscriptionReplySerializer.INSTANCE, TYPE_SubscriptionReply);
        register(DataTransferRequestSerializer.INSTANCE, TYPE_DataTransferRequest);
        register(DataTransferMessageSerializer.INSTANCE, TYPE_DataTransferMessage);
        register(DataTransferFailedAction.INSTANCE, TYPE_DataTransferFailure);
        register(ChannelCopySerializer.INSTANCE, TYPE_ChannelCopy);
        register(ChannelStateDataSerializer.INSTANCE, TYPE_ChannelStateData);
        register(PresenceStatusSerializer.INSTANCE, TYPE_PresenceStatus);
        register(PresenceMapSerializer.INSTANCE, TYPE_PresenceMap);
        register(AgentStatusType.INSTANCE, TYPE_AgentStatus);
        register(ServerConfigSerializer.INSTANCE, TYPE_ServerConfig);
        register(DisconnectCustomCodec.INSTANCE, TYPE_TextMessageFrame);
        // These two registrations also cover STREAM_FACTORY, REMOTE_FACTORY and RESULT_FACTORY,
        // since those names refer to the same objects.
        register(LoginActionSerializer.INSTANCE, TYPE_Delivery);
        register(LoginCompleteAction.INSTANCE, TYPE_ResultIq);
        register(ServerInfoResponseSerializer.INSTANCE, TYPE_ServerInfoResponse);
        register(SessionInfoSerializer.INSTANCE, TYPE_SessionInfo);
        register(TimestampedActionSerializer.INSTANCE, TYPE_TimestampedAction);
        register(ResumableSessionNodeSerializer.INSTANCE, TYPE_ResumableSessionNode);
        register(SessionStateSerializer.INSTANCE, TYPE_SessionState);
        register(SessionResumeSerializer.INSTANCE, TYPE_SessionResume);
        register(QueueInfoSerializer.INSTANCE, TYPE_QueueInfo);
        register(ConferenceRoomListSerializer.INSTANCE, TYPE_ConferenceRoomList);
        // The conference types carry their serializer as a nested Serializer class, reached as
        // Type.Serializer.INSTANCE.
        register(RoomUpdate.Serializer.INSTANCE, TYPE_RoomUpdate);
        register(RoomDead.Serializer.INSTANCE, TYPE_RoomDead);
        register(EventBase3HolderSerializer.INSTANCE, TYPE_EventBase3Holder);
        register(ChildUpdate.Serializer.INSTANCE, TYPE_ChildUpdate);
        register(MemberRecord.Serializer.INSTANCE, TYPE_MemberRecord);
        register(MembersUpdate.Serializer.INSTANCE, TYPE_MembersUpdate);
        register(ConferenceListSnapshot.Serializer.INSTANCE, TYPE_ConferenceListSnapshot);
        register(ConferenceConfig.Serializer.INSTANCE, TYPE_ConferenceConfig);
        register(TimestampedRecordSerializer.INSTANCE, TYPE_TimestampedRecord);
        register(QueueMemberSerializer.INSTANCE, TYPE_QueueMember);
        register(QueueEntrySerializer.INSTANCE, TYPE_QueueEntry);
        register(QueueStatsSerializer.INSTANCE, TYPE_QueueStats);
        register(QueueStatusSerializer.INSTANCE, TYPE_QueueStatus);
        register(QueueAction.INSTANCE, TYPE_QueueAction);
        register(QueueUpdateSerializer.INSTANCE, TYPE_QueueUpdate);
        register(QueueBroadcastMessageSerializer.INSTANCE, TYPE_QueueBroadcastMessage);
        register(ResetQueueAction.INSTANCE, TYPE_ActionPayload);
        register(VersionMessageSerializer.INSTANCE, TYPE_AmiPacket);
        register(ServerHealthResult.INSTANCE, TYPE_ResultMessage);
        register(ServerChangedSerializer.INSTANCE, TYPE_DefaultFactory);
        register(ServerDeadMessage.INSTANCE, TYPE_DefaultTypeValue);
        register(ServerSerializer.INSTANCE, TYPE_ServerIdElement);
        register(ServerListType.INSTANCE, TYPE_ServerListConfig);
        register(HudModelType.INSTANCE, TYPE_RemoteCallResult);
        register(SyncSerializer.INSTANCE, TYPE_ModelState);
        register(AbstractUserGroupSerializer.INSTANCE, TYPE_GroupSettings);
        register(PermissionsSerializer.INSTANCE, TYPE_HandlerBase);
        register(FullPermissionsSerializer.INSTANCE, TYPE_GroupConfig);
        register(GroupMembershipSerializer.INSTANCE, TYPE_GroupMembership);
        register(RosterSerializer.INSTANCE, TYPE_RosterUpdateEvent);
        register(SupportMessageSerializer.INSTANCE, TYPE_ActionElement);
        // UpdateUrlSerializer and UserDataUpdateRequest expose their singleton under the lowercase
        // name instance, as IdTypeSerializer does at the top of the block.
        register(UpdateUrlSerializer.instance, TYPE_UpdateUrl);
        register(UserDataSerializer.INSTANCE, TYPE_UserData);
        register(UserDataRequestHandler.INSTANCE, TYPE_UserDataRequest);
        register(UserDataUpdateRequest.instance, TYPE_UserDataUpdate);
        register(ListTimestampStateSerializer.INSTANCE, TYPE_ListTimestampState);
        register(UserSerializer.INSTANCE, TYPE_User);
        register(ServerStatusSerializer.INSTANCE, TYPE_ServerStatus);
        register(PresenceRosterSerializer.INSTANCE, TYPE_PresenceRoster);
        register(WebpanelType.INSTANCE, TYPE_VCardWebPanel);
        register(HudExtensionElementSerializer.INSTANCE, TYPE_HudExtensionElement);
        register(MessageEventSerializer.INSTANCE, TYPE_MessageEvent);
        register(ModifyEventSerializer.INSTANCE, TYPE_ModifyEvent);
        register(ProtocolHeaderSerializer.INSTANCE, TYPE_ProtocolHeader);
        register(WebLauncherSerializer.INSTANCE, TYPE_HudDocument);
        register(MemberUpdateSerializer.INSTANCE, TYPE_MemberUpdateEvent);
        register(MemberRemovedSerializer.INSTANCE, TYPE_MemberRemovedEvent);
        // The six request types declared among the aliases are registered here, each with its own
        // class's SERIALIZER constant.
        register(RouteMessage.SERIALIZER, MV_TYPE);
        register(CjRequest.SERIALIZER, CJ_TYPE);
        register(VuRequest.SERIALIZER, VU_TYPE);
        register(LoRequest.SERIALIZER, LO_TYPE);
        register(RoomQuery.SERIALIZER, TYPE_RoomQuery);
        register(TransferRequest.SERIALIZER, TYPE_TransferRequest);
        register(RosterActionSerializer.INSTANCE, TYPE_ActionRequest);
        register(AgentLoginSerializer.INSTANCE, TYPE_AgentLoginRequest);
    }

    /**
     * Has no body: calling any static method of the class makes the JVM initialize the class
     * first, which runs every field initializer and the static block once. Later calls do nothing
     * more.
     */
    public static void initialize() {
    }

    /**
     * Calls removeFromBucket on the given registry for each instance the static block registers:
     * the same 108 objects, in the same order. Aliases need no call of their own because they are
     * those same objects. As a static method, calling it initializes the class first if needed, so
     * every instance exists. A null registry throws NullPointerException on the first call, before
     * any instance is handled.
     */
    public static final void registerAll(EventListenerRegistry eventListenerRegistry) {
        eventListenerRegistry.removeFromBucket(TYPE_ServerEvent);
        eventListenerRegistry.removeFromBucket(TYPE_ActionVisitor);
        eventListenerRegistry.removeFromBucket(TYPE_CallRedirectState);
        eventListenerRegistry.removeFromBucket(TYPE_AnswerEvent);
        eventListenerRegistry.removeFromBucket(TYPE_HoldEvent);
        eventListenerRegistry.removeFromBucket(TYPE_MuteEvent);
        eventListenerRegistry.removeFromBucket(TYPE_DialEvent);
        eventListenerRegistry.removeFromBucket(TYPE_CallControlMessage);
        eventListenerRegistry.removeFromBucket(TYPE_CallCommandMessage);
        eventListenerRegistry.removeFromBucket(TYPE_CallRequestMessage);
        eventListenerRegistry.removeFromBucket(TYPE_DigitsEvent);
        eventListenerRegistry.removeFromBucket(TYPE_CallUpdateMessage);
        eventListenerRegistry.removeFromBucket(TYPE_CallNotice);
        eventListenerRegistry.removeFromBucket(TYPE_SendSmsAction);
        eventListenerRegistry.removeFromBucket(TYPE_ShortMessage);
        eventListenerRegistry.removeFromBucket(TYPE_TransferStartEvent);
        eventListenerRegistry.removeFromBucket(TYPE_TransferRetargetEvent);
        eventListenerRegistry.removeFromBucket(TYPE_TransferRedirectEvent);
        eventListenerRegistry.removeFromBucket(TYPE_JoinEvent);
        eventListenerRegistry.removeFromBucket(TYPE_TransferAddressEvent);
        eventListenerRegistry.removeFromBucket(TYPE_LeaveEvent);
        eventListenerRegistry.removeFromBucket(TYPE_ForwardEvent);
        eventListenerRegistry.removeFromBucket(TYPE_RenameEvent);
        eventListenerRegistry.removeFromBucket(TYPE_AlertMessage);
        eventListenerRegistry.removeFromBucket(TYPE_PopupAlertMessage);
        eventListenerRegistry.removeFromBucket(TYPE_CallDeadEvent);
        eventListenerRegistry.removeFromBucket(TYPE_CallInfo);
        // ChatMessage appears once here although MESSAGE_FILTER and SUBSCRIPTION_FACTORY both name
        // it.
        eventListenerRegistry.removeFromBucket(TYPE_ChatMessage);
        eventListenerRegistry.removeFromBucket(TYPE_ChatMessageExtension);
        eventListenerRegistry.removeFromBucket(TYPE_PresencePacket);
        eventListenerRegistry.removeFromBucket(TYPE_PresenceStanza);
        eventListenerRegistry.removeFromBucket(TYPE_SubscriptionUpdate);
        eventListenerRegistry.removeFromBucket(TYPE_SubscriptionReply);
        eventListenerRegistry.removeFromBucket(TYPE_DataTransferRequest);
        eventListenerRegistry.removeFromBucket(TYPE_DataTransferMessage);
        eventListenerRegistry.removeFromBucket(TYPE_DataTransferFailure);
        eventListenerRegistry.removeFromBucket(TYPE_ChannelCopy);
        eventListenerRegistry.removeFromBucket(TYPE_ChannelStateData);
        eventListenerRegistry.removeFromBucket(TYPE_PresenceStatus);
        eventListenerRegistry.removeFromBucket(TYPE_PresenceMap);
        eventListenerRegistry.removeFromBucket(TYPE_AgentStatus);
        eventListenerRegistry.removeFromBucket(TYPE_ServerConfig);
        eventListenerRegistry.removeFromBucket(TYPE_TextMessageFrame);
        // Delivery is listed once although STREAM_FACTORY and REMOTE_FACTORY both name it.
        eventListenerRegistry.removeFromBucket(TYPE_Delivery);
        eventListenerRegistry.removeFromBucket(TYPE_ResultIq);
        eventListenerRegistry.removeFromBucket(TYPE_ServerInfoResponse);
        eventListenerRegistry.removeFromBucket(TYPE_SessionInfo);
        eventListenerRegistry.removeFromBucket(TYPE_TimestampedAction);
        eventListenerRegistry.removeFromBucket(TYPE_ResumableSessionNode);
        eventListenerRegistry.removeFromBucket(TYPE_SessionState);
        eventListenerRegistry.removeFromBucket(TYPE_SessionResume);
        eventListenerRegistry.removeFromBucket(TYPE_QueueInfo);
        eventListenerRegistry.removeFromBucket(TYPE_ConferenceRoomList);
        eventListenerRegistry.removeFromBucket(TYPE_RoomUpdate);
        eventListenerRegistry.removeFromBucket(TYPE_RoomDead);
        eventListenerRegistry.removeFromBucket(TYPE_EventBase3Holder);
        eventListenerRegistry.removeFromBucket(TYPE_ChildUpdate);
        eventListenerRegistry.removeFromBucket(TYPE_MemberRecord);
        eventListenerRegistry.removeFromBucket(TYPE_MembersUpdate);
        eventListenerRegistry.removeFromBucket(TYPE_ConferenceListSnapshot);
        eventListenerRegistry.removeFromBucket(TYPE_ConferenceConfig);
        eventListenerRegistry.removeFromBucket(TYPE_TimestampedRecord);
        eventListenerRegistry.removeFromBucket(TYPE_QueueMember);
        eventListenerRegistry.removeFromBucket(TYPE_QueueEntry);
        eventListenerRegistry.removeFromBucket(TYPE_QueueStats);
        eventListenerRegistry.removeFromBucket(TYPE_QueueStatus);
        eventListenerRegistry.removeFromBucket(TYPE_QueueAction);
        eventListenerRegistry.removeFromBucket(TYPE_QueueUpdate);
        eventListenerRegistry.removeFromBucket(TYPE_QueueBroadcastMessage);
        eventListenerRegistry.removeFromBucket(TYPE_ActionPayload);
        eventListenerRegistry.removeFromBucket(TYPE_AmiPacket);
        eventListenerRegistry.removeFromBucket(TYPE_ResultMessage);
        eventListenerRegistry.removeFromBucket(TYPE_DefaultFactory);
        eventListenerRegistry.removeFromBucket(TYPE_DefaultTypeValue);
        eventListenerRegistry.removeFromBucket(TYPE_ServerIdElement);
        eventListenerRegistry.removeFromBucket(TYPE_ServerListConfig);
        eventListenerRegistry.removeFromBucket(TYPE_RemoteCallResult);
        eventListenerRegistry.removeFromBucket(TYPE_ModelState);
        eventListenerRegistry.removeFromBucket(TYPE_GroupSettings);
        eventListenerRegistry.removeFromBucket(TYPE_HandlerBase);
        eventListenerRegistry.removeFromBucket(TYPE_GroupConfig);
        eventListenerRegistry.removeFromBucket(TYPE_GroupMembership);
        eventListenerRegistry.removeFromBucket(TYPE_RosterUpdateEvent);
        eventListenerRegistry.removeFromBucket(TYPE_ActionElement);
        eventListenerRegistry.removeFromBucket(TYPE_UpdateUrl);
        eventListenerRegistry.removeFromBucket(TYPE_UserData);
        eventListenerRegistry.removeFromBucket(TYPE_UserDataRequest);
        eventListenerRegistry.removeFromBucket(TYPE_UserDataUpdate);
        eventListenerRegistry.removeFromBucket(TYPE_ListTimestampState);
        eventListenerRegistry.removeFromBucket(TYPE_User);
        eventListenerRegistry.removeFromBucket(TYPE_ServerStatus);
        eventListenerRegistry.removeFromBucket(TYPE_PresenceRoster);
        eventListenerRegistry.removeFromBucket(TYPE_VCardWebPanel);
        eventListenerRegistry.removeFromBucket(TYPE_HudExtensionElement);
        eventListenerRegistry.removeFromBucket(TYPE_MessageEvent);
        eventListenerRegistry.removeFromBucket(TYPE_ModifyEvent);
        eventListenerRegistry.removeFromBucket(TYPE_ProtocolHeader);
        eventListenerRegistry.removeFromBucket(TYPE_HudDocument);
        eventListenerRegistry.removeFromBucket(TYPE_MemberUpdateEvent);
        eventListenerRegistry.removeFromBucket(TYPE_MemberRemovedEvent);
        // The request instances come next, followed by the last two TYPE_ constants, mirroring the
        // end of the static block.
        eventListenerRegistry.removeFromBucket(MV_TYPE);
        eventListenerRegistry.removeFromBucket(CJ_TYPE);
        eventListenerRegistry.removeFromBucket(VU_TYPE);
        eventListenerRegistry.removeFromBucket(LO_TYPE);
        eventListenerRegistry.removeFromBucket(TYPE_RoomQuery);
        eventListenerRegistry.removeFromBucket(TYPE_TransferRequest);
        eventListenerRegistry.removeFromBucket(TYPE_ActionRequest);
        eventListenerRegistry.removeFromBucket(TYPE_AgentLoginRequest);
    }
}
