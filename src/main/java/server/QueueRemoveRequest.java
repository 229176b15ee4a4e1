package server;

public class QueueRemoveRequest extends AbstractAction {
  private static final String NAME = "QueueRemove";

  /**
   * All instances draw their ids from this one shared static generator.
   */
  public static final SequenceIdGenerator TYPE = new SequenceIdGenerator(NAME);

  private String queueName;

  private String queueMember;

  /**
   * Queue name and member stay null until the setters are called.
   */
  public QueueRemoveRequest() {
    super(TYPE);
  }

  /**
   * The member comes first, then the queue name.
   */
  public QueueRemoveRequest(final String member, final String queueName) {
    super(TYPE);
    queueMember = member;
    this.queueName = queueName;
  }

  @Override
public String getAction() {
    return NAME;
  }

  public String getQueueName() {
    return queueName;
  }

  public String getQueueMember() {
    return queueMember;
  }

  public void setQueueName(final String queueName) {
    this.queueName = queueName;
  }

  public void setQueueMember(final String queueMember) {
    this.queueMember = queueMember;
  }
}
