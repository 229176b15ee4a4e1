/*
 * Abstract event type that hands the wrapped object straight to the SimpleEvent constructor.
 */
package server;

public abstract class AbstractObjectWrapper extends SimpleEvent {
	public AbstractObjectWrapper(Object obj) {
		super(obj);
	}
}
