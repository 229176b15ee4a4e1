package server;

import java.io.IOException;

/**
 * A HUD action on one queue ("AbstractQueueAction", serializer QueueAction): the action fields and
 * the queue it applies to.
 */
public class QueueActionEvent extends ActionVisitor {
    public ExtensionAddress queue;

    @Override
    public QueueAction getSerializer() {
        return QueueAction.INSTANCE;
    }

    @Override
    protected void readContent(StanzaBase t) throws IOException {
        super.readContent(t);
        queue = t.connection.getQueueTarget("queue");
    }

    @Override
    protected void writeContent(XmlWriter l) {
        super.writeContent(l);
        if (queue != null) {
            l.writeAttribute("queue", queue);
        }
    }
}
