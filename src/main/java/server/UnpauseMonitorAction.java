/*
 * Carries the name of the monitor to unpause. One sequence id generator, shared by every instance,
 * supplies the action type.
 */
package server;

/**
 * Action to unpause a monitor
 */
public class UnpauseMonitorAction extends AbstractAction {
    private static final String NAME = "UnpauseMonitor";
    public static final SequenceIdGenerator TYPE = new SequenceIdGenerator(NAME);
    private String monitorName;

    /**
     * Leaves monitorName null until setMonitorName is called.
     */
    public UnpauseMonitorAction() {
        super(TYPE);
    }

    public UnpauseMonitorAction(String monitorName) {
        super(TYPE);
        this.monitorName = monitorName;
    }

    @Override
    public String getAction() {
        return NAME;
    }

    public String getMonitorName() {
        return monitorName;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }
}
