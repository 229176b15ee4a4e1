/*
 * Action named "MailboxStatus" that carries a mailbox name. Both constructors share the static
 * TYPE generator, and the no-argument form leaves the name null until setMailboxName is called.
 */
package server;

public class MailboxStatusRequest extends AbstractAction {
  private final static String NAME = "MailboxStatus";

  public static final SequenceIdGenerator TYPE = new SequenceIdGenerator(NAME);

  private String mailboxName;

  public MailboxStatusRequest() {
    super(TYPE);
  }

  public MailboxStatusRequest(String mailboxName) {
    super(TYPE);
    this.mailboxName = mailboxName;
  }

  @Override
  public String getAction() {
    return NAME;
  }

  public String getMailboxName() {
    return mailboxName;
  }

  public void setMailboxName(String mailboxName) {
    this.mailboxName = mailboxName;
  }
}
