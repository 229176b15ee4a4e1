/*
 * Sends a "ChangeMonitor" action that writes the target's channel and file fields into the request
 * buffer.
 */
package server;

public class ChangeMonitorAction extends ActionBase {
	@Override
	public String getAction() {
		return "ChangeMonitor";
	}

	protected void addMonitorParams(Buffer buffer, MonitorTarget target) {
		writeField(buffer, "channel", target.getChannel());
		writeField(buffer, "file", target.getFile());
	}

	@Override
	protected void writeBody(Buffer buffer, Action action) {
		// The action has to be a MonitorTarget; any other type fails the cast.
		addMonitorParams(buffer, (MonitorTarget) action);
	}
}
