package server;

/**
 * The QueueStatusComplete event: ends the events that answer a QueueStatus action. It carries
 * only the inherited response fields.
 */
public class ObjectWrapper4 extends AttributeHolder {

    public ObjectWrapper4(Object source) {
        super(source);
    }
}
