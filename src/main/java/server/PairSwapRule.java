package server;

public class PairSwapRule extends RequestHandler {

	public PairSwapRule() {
		super();
	}

	/**
	 * Applies only to two-leg calls. When one leg is RING or RINGING, the other is set to the
	 * opposite state; leg 1 is read only when leg 0 is TALKING. Always returns false.
	 */
	protected boolean handle(CallSession session, CallInfo info) {
		if (info.legs.length != 2)
			return false;
		CallState call1state = info.legs[0].state;
		if (call1state == CallState.RING) {
			info.legs[1].state = CallState.RINGING;
		} else if (call1state == CallState.RINGING) {
			info.legs[1].state = CallState.RING;
		} else if (call1state == CallState.TALKING) {
			call1state = info.legs[1].state;
			if (call1state == CallState.RING) {
				info.legs[0].state = CallState.RINGING;
			} else if (call1state == CallState.RINGING) {
				info.legs[0].state = CallState.RING;
			}
		}
		return false;
	}
}
