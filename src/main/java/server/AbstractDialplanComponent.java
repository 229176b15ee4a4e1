package server;

/**
 * Base for components built from an XmlElement that can return their dialplan element.
 */
public abstract class AbstractDialplanComponent extends EventDispatcher3 {

	public AbstractDialplanComponent(XmlElement item) {
		super(item);
	}

	public abstract XmlElement getDialplan();

}
