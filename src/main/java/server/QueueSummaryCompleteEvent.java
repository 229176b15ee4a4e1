package server;

/**
 * AttributeHolder that starts with the given initial value.
 */
public class QueueSummaryCompleteEvent extends AttributeHolder {
    public QueueSummaryCompleteEvent(Object initialValue) {
        super(initialValue);
    }
}
