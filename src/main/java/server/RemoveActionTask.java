/*
 * Task that removes the action with the request's id from the forwarder target's session.
 */
package server;

class RemoveActionTask implements Task {
	final ActionRequest action;
	final ActionForwarder owner;
	
	RemoveActionTask(ActionForwarder h, ActionRequest k) {
		this.owner = h;
		action = k;
	}
	
	@Override
	public void perform() {
		owner.target.session.removeAction(action.actionId);		
	}
}
