/*
 * Serializes a "QueueRemove" action with "queue" and "interface" fields.
 */
package server;

public class QueueRemoveAction extends ActionBase
{
    @Override
    public String getAction()
    {
        return "QueueRemove";
    }

    protected void writeEntry(Buffer v, QueueRemoveRequest rp)
    {
        writeField(v, "queue", rp.getQueueMember());
        writeField(v, "interface", rp.getQueueName());
    }

    @Override
    protected void writeBody(Buffer v, Action on)
    {
        // Actions that are not QueueRemoveRequest throw ClassCastException.
        writeEntry(v, (QueueRemoveRequest) on);
    }
}
