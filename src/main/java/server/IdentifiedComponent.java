/*
 * Base for components with an id fixed at construction; subclasses must implement dispose, and
 * initialize does nothing unless overridden.
 */
package server;

public abstract class IdentifiedComponent {
	private final String id;

	public IdentifiedComponent(String id) {
		this.id = id;
	}

	public abstract void dispose();

	public String getId() {
		return id;
	}
	
	public void initialize() {

	}
}
