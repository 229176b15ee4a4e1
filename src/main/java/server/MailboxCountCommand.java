/*
 * Formats the MailboxCount action, whose body is a single mailbox field; writeBody casts the
 * action to MailboxCountAction, so any other action type throws.
 */
package server;

public class MailboxCountCommand extends ActionBase {

    @Override
    public String getAction() {
        return "MailboxCount";
    }

    protected void writeMailboxCount(Buffer out, MailboxCountAction action) {
        writeField(out, "mailbox", action.getMailbox());
    }

    @Override
    protected void writeBody(Buffer out, Action action) {
        MailboxCountAction actionEx = (MailboxCountAction) action;
        writeMailboxCount(out, actionEx);
    }

}
