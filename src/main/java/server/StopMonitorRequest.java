package server;

public class StopMonitorRequest extends AbstractAction{
    private static final String NAME = "StopMonitor";
    /**
     * One id generator is shared by every instance of this action.
     */
    public static final SequenceIdGenerator ACTION_TYPE = new SequenceIdGenerator(NAME);
    private String target;

    /**
     * The target stays null until setTarget is called.
     */
    public StopMonitorRequest(){
        super(ACTION_TYPE);
    }

    public StopMonitorRequest(String target){
        super(ACTION_TYPE);
        this.target = target;
    }

    public String getAction(){
        return NAME;
    }

    public String getTarget(){
        return target;
    }

    public void setTarget(String channel){
        target = channel;
    }

}
