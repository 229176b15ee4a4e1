package server;

import java.util.List;

/**
 * Passes the status and list to the local server of the model, on the model thread.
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
		// The list's status and then each user go to the listeners the local server registered
		// for their types (the user sessions take the users).
		ServerCore server = owner.target.getLocalServer();
		if (target != null) {
			server.fireEvent(target);
		}
		for (Object item : items) {
			server.fireEvent((AbstractEvent) item);
		}
	}
}
