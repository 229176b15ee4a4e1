/*
 * Static factory that builds a list of module objects; the private constructor keeps the class
 * from being instantiated elsewhere.
 */
package server;

import java.util.LinkedList;
import java.util.List;

public class ModuleRegistry {

	private  ModuleRegistry(){
	}

	/**
	 * Each call creates a new LinkedList and 54 new instances, so callers may change the list
	 * without affecting later calls. The raw List holds objects of unrelated classes in exactly
	 * the order added below, so callers must cast each element themselves.
	 */
	public static List createModules() {
		List total = new LinkedList();
		total.add(new AbsoluteTimeoutAction());
		total.add(new AgentCallbackLoginAction());
		total.add(new AgentLogoffEvent());
		total.add(new AgentsAction());
		total.add(new AgiActionHandler());
		total.add(new BridgeActionWriter());
		total.add(new ChallengeMessage());
		total.add(new ChangeMonitorAction());
		total.add(new CommandMessageHandler());
		total.add(new DbDelAction());
		total.add(new DbGetAction());
		total.add(new DbPutActionWriter());
		total.add(new EventMaskAction());
		total.add(new ExtensionStateAction());
		total.add(new GetConfigCommand());
		total.add(new GetVarAction());
		total.add(new HangupActionWriter());
		total.add(new ListCommandsActionWriter());
		total.add(new LoginAction());
		total.add(new LogoffRequest());
		total.add(new MailboxCountCommand());
		total.add(new MailboxStatusAction());
		total.add(new MeetMeMuteAction());
		total.add(new MeetMeUnmuteAction());
		total.add(new MonitorAction());
		total.add(new OriginateAction());
		total.add(new ParkCommand());
		total.add(new ParkedCallsAction());
		total.add(new PauseMonitorActionWriter());
		total.add(new PingAction());
		total.add(new PlayDtmfActionWriter());
		total.add(new QueueAddAction());
		total.add(new QueuePauseActionWriter());
		total.add(new QueuePenaltyAction());
		total.add(new QueueRemoveAction());
		total.add(new QueueStatusAction());
		total.add(new QueueSummaryAction());
		total.add(new RedirectActionWriter());
		total.add(new SetCdrUserFieldAction());
		total.add(new SetVarAction());
		total.add(new SipPeersAction());
		total.add(new SipShowPeerAction());
		total.add(new StatusActionWriter());
		total.add(new StopMonitorAction());
		total.add(new UnpauseMonitorActionWriter());
		total.add(new UpdateConfigActionWriter());
		total.add(new UserEventAction());
		total.add(new ZapDialOffhookAction());
		total.add(new ZapDndOffActionWriter());
		total.add(new ZapDndOnAction());
		total.add(new ZapHangupCommand());
		total.add(new ZapRestartHandler());
		// ShowChannelsAction is added here, after ZapRestartHandler, and the list keeps this
		// position.
		total.add(new ShowChannelsAction());
		total.add(new ZapTransferAction());
		return total;
	}
}
