/*
 * Task that, when performed, passes the hosted request to the forwarder's target as a server
 * event.
 */
package server;

class ExecuteActionTask implements Task {
	final HostedRequest action;
	final ActionForwarder owner;
	
	ExecuteActionTask(ActionForwarder h, HostedRequest hm) {
		this.owner = h;
		action = hm;
	}

	@Override
	public void perform() {
		owner.target.handleServerEvent(action);		
	}
}
