/*
 * Writes a "Monitor" action's mix, channel, format and file as fields, in that order. writeBody
 * expects the action to be a MonitorRequest.
 */
package server;

public class MonitorAction extends ActionBase {
	@Override
	public String getAction() {
		return "Monitor";
	}

	protected void writeMonitorAttributes(final Buffer buffer, final MonitorRequest action) {
		writeField(buffer, "mix", action.getMix());
		writeField(buffer, "channel", action.getChannel());
		writeField(buffer, "format", action.getFormat());
		writeField(buffer, "file", action.getFile());
	}

	@Override
	protected void writeBody(final Buffer buffer, final Action action) {
		// The action must be a MonitorRequest, or the cast throws.
		writeMonitorAttributes(buffer, (MonitorRequest) action);
	}
}
