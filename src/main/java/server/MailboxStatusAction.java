/*
 * Action named MailboxStatus whose body is one mailbox field taken from the request.
 */
package server;

/**
 * Действие MailboxStatus.
 */
public class MailboxStatusAction extends ActionBase
{
    @Override
    public String getAction()
    {
        return "MailboxStatus";
    }

    protected void addMailboxStatus(Buffer client, MailboxStatusRequest input)
    {
        writeField(client, "mailbox", input.getMailboxName());
    }

    @Override
    protected void writeBody(Buffer client, Action input)
    {
        // Any Action that is not a MailboxStatusRequest fails this cast with ClassCastException.
        addMailboxStatus(client, (MailboxStatusRequest) input);
    }
}
