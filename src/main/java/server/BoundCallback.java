package server;

/**
 * Task that makes a joinChat call later, with the target and name captured when it is built.
 */
class BoundCallback implements Task {
	final Session target;
	final String name;
	final ServerRequestHandler owner;

	BoundCallback(ServerRequestHandler owner, Session target, String name) {
		this.owner = owner;
		this.target = target;
		this.name = name;
	}

	public void perform() {
		owner.joinChat(target, name);
	}
}
