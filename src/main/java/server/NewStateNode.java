package server;

import java.util.Map;

/**
 * Tag for the "newstate" element.
 */
public class NewStateNode extends ChannelStateTag {
	public static final String NEW_STATE = "newstate";

	public NewStateNode() {
	}

	public String getTagName() {
		return NEW_STATE;
	}
	
	public WrappedObject wrap(Object holder) {
		return new WrappedObject(holder);
	}
	
	public void applyState(WrappedObject state, Map params, EventCounter context) {
		super.applyState(state, params, context);
	}

	/**
	 * Each typed overload casts to WrappedObject and goes through the superclass; the argument
	 * must be a WrappedObject at run time.
	 */
	public void applyState(StatefulChannel state, Map params, EventCounter context) 
	{
		applyState((WrappedObject) state, params, context);
	}

	public void applyState(BaseEntity state, Map params, EventCounter context) 
	{
		applyState((WrappedObject) state, params, context);
	}

	public void applyState(SessionEvent qualifier, Map params, EventCounter context) 
	{
		applyState((WrappedObject) qualifier, params, context);
	}
}
