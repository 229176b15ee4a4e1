package server;

import java.io.IOException;

/**
 * A text sent to everyone in a queue ("QueueBroadcastMessage"): the kind of message, the queue's
 * name and the text.
 */
public class QueueBroadcastMessage extends QueueActionEvent {
    public int messageType;
    public String queueName;
    public String text;

    @Override
    public QueueBroadcastMessageSerializer getSerializer() {
        return QueueBroadcastMessageSerializer.INSTANCE;
    }

    @Override
    protected void readContent(StanzaBase t) throws IOException {
        super.readContent(t);
        messageType = t.connection.getInt("messageType");
        queueName = t.connection.getAttribute("queueName");
        text = t.connection.getAttribute("text");
    }

    @Override
    protected void writeContent(XmlWriter l) {
        super.writeContent(l);
        l.writeAttribute("messageType", messageType);
        if (queueName != null) {
            l.writeAttribute("queueName", (CharSequence) queueName);
        }
        if (text != null) {
            l.writeAttribute("text", (CharSequence) text);
        }
    }
}
