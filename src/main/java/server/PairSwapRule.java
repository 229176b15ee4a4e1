/*
 * Rewrites connection states on calls with exactly two connections so the two sides show opposite
 * ringing states; handle returns false in every case.
 */
package server;

public class PairSwapRule extends RequestHandler {

	public PairSwapRule() {
		super();
	}

	protected boolean handle(CallSession session, CallInfo info) {
		if (info.connections.length != 2)
			return false;
		CallState call1state = info.connections[0].connectionState;
		// If the first is RING, the second becomes RINGING; if the first is RINGING, the second
		// becomes RING.
		if (call1state == CallState.RING) {
			info.connections[1].connectionState = CallState.RINGING;
		} else if (call1state == CallState.RINGING) {
			info.connections[1].connectionState = CallState.RING;
		} else if (call1state == CallState.TALKING) {
			call1state = info.connections[1].connectionState;
			if (call1state == CallState.RING) {
				info.connections[0].connectionState = CallState.RINGING;
			} else if (call1state == CallState.RINGING) {
				info.connections[0].connectionState = CallState.RING;
			}
		}
		return false;
	}
}
