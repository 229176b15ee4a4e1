/*
 * Action named Status that carries an optional message and names StatusCompleteEvent as its target
 * class; both constructors pass the same static sequence generator to the superclass.
 */
package server;

public class StatusAction extends AbstractAction implements ClassAction {

    private static final String NAME = "Status";

    public static final SequenceIdGenerator ACTION = new SequenceIdGenerator("Status");

    /**
     * Null unless given to the constructor or set through setMessage.
     */
    private String message;

    public StatusAction() {
        super(ACTION);
    }

    public StatusAction(String message) {
        super(ACTION);
        this.message = message;
    }

    public String getAction() {
        return NAME;
    }
    
    public Class getTargetClass() {
    	return StatusCompleteEvent.class;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


}
