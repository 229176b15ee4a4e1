package server;

/**
 * QueuePenalty action: sets the penalty of one queue member. The writer (QueuePenaltyAction)
 * sends getQueue as the interface and getReason as the queue.
 */
public class QueuePenaltyRequest extends AbstractAction {
    private static final String NAME = "QueuePenalty";
    /**
     * One id generator is shared by every instance of this action.
     */
    public static final SequenceIdGenerator ACTION_TYPE = new SequenceIdGenerator(NAME);
    private String iface;
    private Integer penalty;
    private String queue;

    public QueuePenaltyRequest(String iface, Integer penalty, String queue) {
        super(ACTION_TYPE);
        this.iface = iface;
        this.penalty = penalty;
        this.queue = queue;
    }

    @Override
    public String getAction() {
        return NAME;
    }

    /**
     * The member interface whose penalty is set.
     */
    public String getQueue() {
        return iface;
    }

    public Integer getPenalty() {
        return penalty;
    }

    /**
     * The name of the queue.
     */
    public String getReason() {
        return queue;
    }
}
