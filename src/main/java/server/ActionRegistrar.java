package server;

/**
 * Loads every AMI request class once, so that each one's ActionID generator is registered with
 * NamedActionRegistry before the first connection: startAll and shutdownAll then reach all of
 * them, not only those whose class happened to be loaded already.
 */
public final class ActionRegistrar {
    private static final String[] ACTION_CLASSES = {
        "AbsoluteTimeoutRequest",
        "AgentCallbackLogin",
        "AgentLogoffAction",
        "AgentsService",
        "AgiAction",
        "ChallengeCommand",
        "DBGetRequest",
        "DbDelRequest",
        "DbPutAction",
        "DndRequest",
        "EventsRequest",
        "ListCommandsAction",
        "LoginRequest",
        "LogoffAction",
        "MailboxCountAction",
        "MailboxStatusRequest",
        "MeetMeMuteRequest",
        "MeetMeUnmuteRequest",
        "MonitorRequest",
        "OriginateRequest",
        "ParkAction",
        "ParkedCallsRequest",
        "PauseMonitorAction",
        "PingRequest",
        "PlayDtmfAction",
        "QueueAddRequest",
        "QueuePauseAction",
        "QueuePenaltyRequest",
        "QueueRemoveRequest",
        "QueueSummaryMessage",
        "RedirectAction",
        "SetVarRequest",
        "SipPeer",
        "SipShowPeerRequest",
        "StatusAction",
        "StopMonitorRequest",
        "UnpauseMonitorAction",
        "UpdateConfigAction",
        "UserEventMessage",
        "ZapDialOffhookRequest",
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
