package server;

/**
 * The HUD action that resets the statistics of a queue ("ResetQueueAction"); it carries only the
 * queue.
 */
public class ActionPayload extends QueueActionEvent {

    @Override
    public ResetQueueAction getSerializer() {
        return ResetQueueAction.INSTANCE;
    }
}
