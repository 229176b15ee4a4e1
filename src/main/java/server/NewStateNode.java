/*
 * Channel state tag named "newstate" whose events are WrappedObject instances wrapped around a
 * holder. Every populateEventFields overload casts its argument to WrappedObject and calls the
 * WrappedObject overload, which leaves the work to the parent class.
 */
package server;

import java.util.Map;

public class NewStateNode extends ChannelStateTag {
	public static final String NEW_STATE = "newstate";

	public NewStateNode() {
	}

	public String getEventName() {
		return NEW_STATE;
	}
	
	public WrappedObject createEvent(Object holder) {
		return new WrappedObject(holder);
	}
	
	public void populateEventFields(WrappedObject state, Map params, EventCounter context) {
		super.populateEventFields(state, params, context);
	}

	/**
	 * The argument must also be a WrappedObject at runtime, or the cast throws ClassCastException;
	 * the same applies to the two overloads below.
	 */
	public void populateEventFields(StatefulChannel state, Map params, EventCounter context) 
	{
		populateEventFields((WrappedObject) state, params, context);
	}

	public void populateEventFields(BaseEntity state, Map params, EventCounter context) 
	{
		populateEventFields((WrappedObject) state, params, context);
	}

	public void populateEventFields(SessionEvent qualifier, Map params, EventCounter context) 
	{
		populateEventFields((WrappedObject) qualifier, params, context);
	}
}
