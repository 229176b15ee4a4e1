package server;

/**
 * The QueueStatusComplete event: ends the events that answer a QueueStatus action. It carries
 * only the inherited response fields.
 */
public class QueueStatusCompleteEvent extends AttributeHolder {

    public QueueStatusCompleteEvent(Object source) {
        super(source);
    }
}
