package server;

public class ZapDndOffActionWriter extends ActionBase {

	public ZapDndOffActionWriter() {
	}

	@Override
	public String getAction() {
		return "ZapDNDOff";
	}

	/**
	 * Writes the zapchannel field from the action's value; nothing is written when the value is
	 * null.
	 */
	protected void writeChannel(Buffer message2, ZapDndOffAction action) {
		writeField(message2, "zapchannel", action.getValue());
	}

	@Override
	protected void writeBody(Buffer message2, Action action) {
		writeChannel(message2, (ZapDndOffAction) action);
		
	}
	
}
