/*
 * Base for queued IQ handlers that also supply a dialplan element.
 */
package server;

public abstract class AbstractDialplanComponent extends QueuedIqHandler {

	public AbstractDialplanComponent(XmlElement item) {
		super(item);
	}

	public abstract XmlElement getDialplan();

}
