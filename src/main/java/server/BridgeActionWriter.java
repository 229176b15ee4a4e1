package server;

public class BridgeActionWriter extends ActionBase {
	@Override
	public String getAction() {
		return "Bridge";
	}

	/**
	 * Fields are written as tone, channel2, channel1. channel2 carries the remote host and
	 * channel1 the local host.
	 */
	protected void writeChannels(Buffer res, BridgeAction action) {
		writeField(res, "tone", action.getEncrypted());
		writeField(res, "channel2", action.getRemoteHost());
		writeField(res, "channel1", action.getLocalHost());
	}

	@Override
	protected void writeBody(Buffer res, Action a) {
		BridgeAction action = (BridgeAction)a;
		writeChannels(res, action);
	}
}
