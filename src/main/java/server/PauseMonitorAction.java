/*
 * Action naming a monitor to pause. Every instance uses the shared PAUSE_MONITOR_TYPE generator
 * and reports the action name PauseMonitor. The monitor name can be set at construction or later,
 * and stays null if never set.
 */
package server;

public class PauseMonitorAction extends AbstractAction {

	private static final String NAME = "PauseMonitor";

	public static final SequenceIdGenerator PAUSE_MONITOR_TYPE = new SequenceIdGenerator("PauseMonitor");

	private String monitorName;

	public PauseMonitorAction() {
		super(PAUSE_MONITOR_TYPE);
	}

	public PauseMonitorAction(final String monitorName) {
		super(PAUSE_MONITOR_TYPE);
		this.monitorName = monitorName;
	}

	@Override
	public String getAction() {
		return NAME;
	}

	public String getMonitorName() {
		return this.monitorName;
	}

	public void setMonitorName(final String monitorName) {
		this.monitorName = monitorName;
	}
}
