/*
 * Deferred task that, when performed, passes the stored event to the owner's doLogin; the event
 * must be a Delivery or the cast throws ClassCastException.
 */
package server;

class PendingActionTask implements Task {

    final AbstractEvent task;
    final ServerComponentConnection owner;

    PendingActionTask(final ServerComponentConnection owner, final AbstractEvent task) {
        this.owner = owner;
        this.task = task;
    }

	@Override
	public void perform() {
		owner.doLogin((Delivery) task);
	}

}
