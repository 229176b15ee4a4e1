/*
 * Parses queuememberpenalty events into LocationInfo. After the base fields, the location
 * attribute sets the location, penalty is converted to an integer priority, and queue sets the
 * host. Each of these is set only when its attribute is present.
 */
package server;

import java.util.Map;

public class QueueMemberPenaltyAction extends MessageEventParser{

	public static final String NAME="queuememberpenalty";

	@Override
	public String getEventName(){
		return NAME;
	}

	@Override
	public LocationInfo createEvent(Object source){
		return new LocationInfo(source);
	}

	public void populateEventFields(LocationInfo info,Map attrs,EventCounter counter){
		super.populateEventFields(info,attrs,counter);
		String location;
		if ((location=getAttribute(attrs,"location",true,counter))!=null)
			info.setLocation(passThrough(location,"location"));
		String penalty;
		if ((penalty=getAttribute(attrs,"penalty",true,counter))!=null)
			info.setPriority(toIntegerObject(penalty,"penalty"));
		String queue;
		if ((queue=getAttribute(attrs,"queue",true,counter))!=null)
			info.setHost(passThrough(queue,"queue"));
	}

	@Override
	public void populateEventFields(SessionEvent message,Map attrs,EventCounter counter){
		// The generic entry point casts, so the message must be a LocationInfo, as createEvent
		// produces.
		populateEventFields((LocationInfo)message,attrs,counter);
	}
}
