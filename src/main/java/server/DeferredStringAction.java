/*
 * A task holding a client and a string; when performed, it passes the string to the client's
 * initialize.
 */
package server;

class DeferredStringAction implements Task {

	final ServiceClient owner;
	final String value;

	DeferredStringAction(ServiceClient owner, String value) {
		this.owner = owner;
		this.value = value;
	}

	public void perform() {
		owner.initialize(value);
	}

}
