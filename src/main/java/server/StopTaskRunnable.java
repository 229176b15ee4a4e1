package server;

/**
 * Clears every action in the forwarder target's session when performed.
 */
class StopTaskRunnable implements Task {
	final ActionForwarder owner;
	
	StopTaskRunnable(ActionForwarder h) {
		this.owner = h;
		
	}

	@Override
	public void perform() {
		owner.target.session.clearActions();		
	}
}
