package server;

import java.util.List;

/**
 * Passes the status and list to the session visitor as one batch.
 */
class ListActionTask implements Task {
	final ServerStatus target;
	final List items;
	final ActionForwarder owner;

	ListActionTask(ActionForwarder h, ServerStatus p, List c) {
		owner = h;		
		this.target = p;
		items = c;
	}

	@Override
	public void perform() {
		owner.target.session.visitor.visitBatch(target, items);
	}
}
