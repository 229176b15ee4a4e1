package server;

public class QueueSummaryMessage extends AbstractAction implements ClassAction {

  private static final String NAME = "QueueSummary";
  public static final SequenceIdGenerator TYPE = new SequenceIdGenerator(NAME);
  private String text;

  public QueueSummaryMessage() {
    super(TYPE);
  }

  public QueueSummaryMessage(String aText) {
    super(TYPE);
    text = aText;
  }

  @Override
  public String getAction() {
    return NAME;
  }

  @Override
  public Class getTargetClass() {
    return QueueSummaryCompleteEvent.class;
  }

  public String getText() {
    return text;
  }

  public void setText(String aText) {
    text = aText;
  }
}
