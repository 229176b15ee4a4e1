/*
 * Builds the list of event, action and command objects for the server package. The private
 * constructor stops instances, so the class is used only through its static method. createAll
 * creates one new instance of each listed class on every call and returns them in a raw List. The
 * list holds no state between calls.
 */
package server;

import java.util.LinkedList;
import java.util.List;

/**
 * A collection of factories for generating typed events.
 * 
 */
public class ActionFactory
{
    /**
     * Private constructor so class cannot be instantiated.
     */
    private ActionFactory()
    {}

    /**
     * Creates all the factory objects.
     * 
     * @return a list of factory objects.
     */
    public static List createAll()
    {
        // Each call creates a new LinkedList. A caller can add to it or remove from it without
        // changing what later calls return.
        List list = new LinkedList();

        // The order of these adds is the order of the returned list, from first to last. Insert
        // new entries where their position in that order is wanted.
        list.add(new AgentCallbackLoginParser());
        list.add(new AgentCallbackLogoffEvent());
        list.add(new AgentCalledEvent());
        list.add(new AgentCompleteHandler());
        list.add(new AgentConnectHandler());
        list.add(new AgentDumpAction());
        list.add(new AgentLoginCommand());
        list.add(new AgentLogoffEventParser());
        list.add(new AgentsCompleteEventParser());
        list.add(new AgentsParser());
        list.add(new AgiExecCommand());
        list.add(new AlarmClearParser());
        list.add(new AlarmEventParser());
        list.add(new AsyncAgiEvent());
        list.add(new BridgeParser());
        list.add(new CdrEventParser());
        list.add(new ChannelReloadEvent());
        list.add(new ConnectProcessor());
        list.add(new DbPutTag());
        list.add(new DbGetResponseParser());
        list.add(new DialEventHandler());
        list.add(new DisconnectHandler());
        list.add(new DndStateHandler());
        list.add(new DtmfHandler());
        list.add(new ExtensionStatusParser());
        list.add(new FaxReceivedEvent());
        list.add(new HangupEventParser());
        list.add(new HoldEventParser());
        list.add(new HoldedCallAction());
        list.add(new HudEventParser());
        list.add(new JoinEventParser());
        list.add(new JUnitHandler());
        list.add(new LeaveHandler());
        list.add(new LinkHandler());
        list.add(new LogChannelAction());
        list.add(new MeetMeJoinOption());
        list.add(new MeetMeLeaveEvent());
        list.add(new MeetMeMuteEventParser());
        list.add(new MeetMeStopTalkingOp());
        list.add(new MeetMeTalkingHandler());
        list.add(new MessageWaitingExtension());
        // Each line builds its own new instance. No object is shared between two lists returned by
        // separate calls.
        list.add(new UserEventMonitor());
        list.add(new MusicOnHoldAction());
        list.add(new NewCallerIdEvent());
        list.add(new NewChannelHandler());
        list.add(new NewExtenHandler());
        list.add(new NewStateNode());
        list.add(new OriginateFailureHandler());
        list.add(new OriginateResponseEvent());
        list.add(new OriginateSuccessEvent());
        list.add(new ParkedCallHandler());
        list.add(new ParkedCallGiveUpHandler());
        list.add(new ParkedCallTimeout());
        list.add(new ParkedCallsCompleteEvent());
        list.add(new PeerEntryLoader());
        list.add(new PeerStatusParser());
        list.add(new PeerListComplete());
        list.add(new ProtocolIdentifierAction());
        list.add(new QueueCallerAbandonParser());
        list.add(new QueueEntryParser());
        list.add(new QueueMemberAddedEvent());
        list.add(new QueueMemberHandler());
        list.add(new QueueMemberPausedEvent());
        list.add(new QueueMemberPenaltyAction());
        list.add(new QueueMemberRemovedParser());
        list.add(new QueueMemberStatusEvent());
        list.add(new QueueParamsHandler());
        list.add(new QueueStatusEventParser());
        list.add(new QueueSummaryCompleteAction());
        list.add(new QueueSummaryEvent());
        list.add(new RegistryEventParser());
        list.add(new ReloadCommand());
        list.add(new RenameAction());
        list.add(new ShutdownCommand());
        list.add(new StatusCompleteParser());
        list.add(new StatusEventParser());
        list.add(new UnholdHandler());
        list.add(new UnlinkEvent());
        list.add(new UnparkedCallAction());
        list.add(new UserEventHudDnidHandler());
        list.add(new UserEventHudLauncher());
        list.add(new UserEventHudMark());
        list.add(new UserEventHudMenuEvent());
        list.add(new UserEventHudVariableEvent());
        list.add(new UserEventQueueLinkHandler());
        list.add(new UserEventHandler());
        list.add(new VoicemailUserEntryHandler());
        list.add(new VoicemailUserEntryParser());
        list.add(new VoicemailPromptHandler());
        // The 90 adds run one after another. A constructor that throws here aborts createAll, and
        // no list is returned.
        list.add(new ZapShowChannelsHandler());

        // The list is raw, so callers must cast each element to the type they expect.
        return list;
    }

}
