package server;

import java.util.HashMap;

/**
 * Maps event type names to EventTypeDispatchers. register creates one dispatcher per name,
 * replacing any earlier one for that name. dispatch and complete add or remove a filter on the
 * dispatcher for the event's type.
 */
public class ResponderRegistry{
	private final HashMap responders=new HashMap();
	private final int maxSize;

	public ResponderRegistry(int size){
		this.maxSize=size;
	}

	public void dispatch(AbstractEvent sharedKey,Filter r){
		// register must have been called for this type name first, since lookup returns null for
		// unknown names.
		EventTypeDispatcher dispatcher=lookup(sharedKey);
		dispatcher.addListener(r);
	}

	public EventTypeDispatcher lookup(AbstractEvent msg){
		return (EventTypeDispatcher)responders.get(msg.getTypeName());
	}

	public void register(AbstractEvent msg){
		String name=msg.getTypeName();
		assert name!=null;
		// A second registration for the same name replaces the dispatcher, and listeners on the
		// old one are no longer reached through lookup.
		responders.put(name,new EventTypeDispatcher(msg));
	}

	public void complete(AbstractEvent sharedKey,Filter r){
		EventTypeDispatcher dispatcher=lookup(sharedKey);
		dispatcher.removeListener(r);
	}
}
