package server;

/**
 * Holds four TransactionScope values so they can be restored later. Volatile fields let another
 * thread see the latest save.
 */
final class ContextSnapshot {

	private volatile Condition tree;
	private volatile boolean flag;
	private volatile PropertyTreeListener state;
	private volatile Variant handler;

	public void clean() {
		handler = null;
		tree = null;
		state = null;
		flag = false;
	}

	public Condition getTree() {
		return tree;
	}

	public PropertyTreeListener getState() {
		return state;
	}

	public Variant getHandler() {
		return handler;
	}

	public boolean getFlag() {
		return flag;
	}

	/**
	 * Copies the saved values back into TransactionScope; after clean this restores nulls and false.
	 */
	public void pop() {
		TransactionScope.currentNode = handler;
		TransactionScope.context = tree;
		TransactionScope.listener = state;
		TransactionScope.transactional = flag;
	}

	public void save(Variant h, Condition t, PropertyTreeListener s, boolean f) {
		handler = h;
		tree = t;
		state = s;
		flag = f;
	}

	public void setTree(Condition tree) {
		this.tree = tree;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setState(PropertyTreeListener state) {
		this.state = state;
	}

	public void setHandler(Variant container) {
		this.handler = container;
	}

}
