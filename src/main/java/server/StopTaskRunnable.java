package server;

/**
 * Hands the ended call to the listeners the local server of the model registered for its type
 * (its call list drops the call), on the model thread.
 */
class StopTaskRunnable implements Task {
	final ActionForwarder owner;
	final CallDeadEvent call;
	
	StopTaskRunnable(ActionForwarder h, CallDeadEvent call) {
		this.owner = h;
		this.call = call;
	}

	@Override
	public void perform() {
		owner.target.getLocalServer().fireEvent(call);
	}
}
