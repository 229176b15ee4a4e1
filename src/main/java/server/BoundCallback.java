package server;

/**
 * Task that makes a selectChild call later, with the target and name captured when it is built.
 */
class BoundCallback implements Task {
	final Session target;
	final String name;
	final ChildSelectAction owner;

	BoundCallback(ChildSelectAction owner, Session target, String name) {
		this.owner = owner;
		this.target = target;
		this.name = name;
	}

	public void perform() {
		owner.selectChild(target, name);
	}
}
