/*
 * An action named MailboxCount that carries one mailbox name, set at construction or later through
 * the setter.
 */
package server;

public class MailboxCountAction extends AbstractAction {

	private static final String NAME = "MailboxCount";
	/**
	 * Both constructors pass this shared type to the superclass.
	 */
	public static final SequenceIdGenerator TYPE = new SequenceIdGenerator("MailboxCount");
	private String mailbox;

	public MailboxCountAction() {
		super(MailboxCountAction.TYPE);
	}

	public MailboxCountAction(final String mailbox) {
		super(MailboxCountAction.TYPE);
		this.mailbox = mailbox;
	}

	@Override
	public String getAction() {
		return "MailboxCount";
	}

	public String getMailbox() {
		return mailbox;
	}

	public void setMailbox(final String mailbox) {
		this.mailbox = mailbox;
	}

}
