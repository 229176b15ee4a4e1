/*
 * Builds the body of a "QueueAdd" action by writing four fields from a QueueAddRequest through
 * writeField.
 */
package server;

public class QueueAddAction extends ActionBase {
    
    @Override
    public String getAction() {
        return "QueueAdd";
    }
    
    /**
     * Each field name is paired with the getter shown. For example, "penalty" carries
     * getPosition() and "interface" carries getQueue().
     */
    protected void writeQueueParams(final Buffer v, final QueueAddRequest f) {
        writeField(v, "penalty", f.getPosition());
        writeField(v, "queue", f.getAgent());
        writeField(v, "interface", f.getQueue());
        writeField(v, "paused", f.getPriority());
    }

    @Override
    protected void writeBody(final Buffer v, final Action request) {
        writeQueueParams(v, (QueueAddRequest) request);
    }

}
