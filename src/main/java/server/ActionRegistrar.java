package server;

/**
 * Loads every AMI request class once, so that each one's ActionID generator is registered with
 * NamedActionRegistry before the first connection: startAll and shutdownAll then reach all of
 * them, not only those whose class happened to be loaded already.
 */
public final class ActionRegistrar {
    private static final String[] ACTION_CLASSES = {
        "AbsoluteTimeoutAction2",
        "AgentCallbackLogin",
        "AgentLogoffAction",
        "AgentsService",
        "AgiAction",
        "ChallengeCommand",
        "DBGetRequest",
        "DbDelAction2",
        "DbPutAction",
        "DndRequest",
        "EventsRequest",
        "ListCommandsAction",
        "LoginRequest",
        "LogoffAction",
        "MailboxCountAction",
        "MailboxStatusRequest",
        "MeetMeMuteAction2",
        "MeetMeUnmuteRequest",
        "MonitorAction2",
        "OriginateRequest",
        "ParkAction",
        "ParkedCallsAction2",
        "PauseMonitorAction",
        "PingAction2",
        "PlayDtmfAction",
        "QueueAddRequest",
        "QueuePauseAction",
        "QueuePenaltyAction2",
        "QueueRemoveAction2",
        "QueueSummaryMessage",
        "RedirectAction",
        "SetVarAction2",
        "SipPeer",
        "SipShowPeerAction2",
        "StatusAction",
        "StopMonitorAction2",
        "UnpauseMonitorAction",
        "UpdateConfigAction",
        "UserEventMessage",
        "ZapDialOffhookAction2",
        "ZapDndOffAction",
        "ZapRestartAction",
        "ZapShowChannelsAction",
        "ZapTransferMessage",
    };

    private static boolean initialized;

    private ActionRegistrar() {
    }

    /**
     * Runs once; later calls do nothing. A class that cannot be loaded is logged and skipped.
     */
    public static synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        final ClassLoader loader = ActionRegistrar.class.getClassLoader();
        final String pkg = ActionRegistrar.class.getPackage().getName() + ".";
        for (int i = 0; i < ACTION_CLASSES.length; i++) {
            try {
                Class.forName(pkg + ACTION_CLASSES[i], true, loader);
            } catch (Throwable e) {
                Log.logSevere("cannot register action " + ACTION_CLASSES[i] + ": " + e);
            }
        }
    }
}
