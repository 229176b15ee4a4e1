package server;

/**
 * QueueStatus action: asks for the state of one queue and of one member of it; the writer
 * (QueueStatusAction) sends them as the queue and member fields.
 */
public class QueueStatusEvent extends AbstractAction {
    private static final String NAME = "QueueStatus";
    /**
     * One id generator is shared by every instance of this action.
     */
    public static final SequenceIdGenerator ACTION_TYPE = new SequenceIdGenerator(NAME);

    private String queueName;
    private String status;

    public QueueStatusEvent() {
        super(ACTION_TYPE);
    }

    @Override
    public String getAction() {
        return NAME;
    }

    public String getQueueName() {
        return queueName;
    }

    public void setQueueName(String queueName) {
        this.queueName = queueName;
    }

    /**
     * The member the status is asked for.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
