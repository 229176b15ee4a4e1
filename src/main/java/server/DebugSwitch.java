package server;

/**
 * The debug points of the model and AMI layers: the model loop's cycle, the AMI connect and
 * disconnect, and the steps of a model sync. Each point counts how often it was passed, in the
 * DebugCounters under "DebugSwitch." and its name, when the server runs in debug mode.
 */
public enum DebugSwitch {
    MODEL_CYCLE,
    AMI_CONNECT,
    AMI_DISCONNECT,
    MODEL_SYNC_OBJECT,
    MODEL_SYNC_OBJECT_SENT,
    MODEL_SYNC_FULL_OBJECT_SENT,
    MODEL_SYNC_CONNECT_FINISHED,
    MODEL_SYNC_FULL_CONNECT_FINISHED;

    private final String key = "DebugSwitch." + name();

    /**
     * Marks that the point was passed.
     */
    public void invoke() {
        if (AppState.isDebugMode()) {
            DebugCounters.add(key, 1);
        }
    }
}
