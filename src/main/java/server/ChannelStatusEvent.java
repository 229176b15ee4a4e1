/*
 * Abstract session event holding the fields that identify a channel (channel name, unique id,
 * context, caller id name and extension) as plain settable properties. Subclasses supply the type
 * object passed on to SessionEvent.
 */
package server;

public abstract class ChannelStatusEvent extends SessionEvent{
	private String channel;
	private String uniqueId;
	private String context;
	private String callerIdName;
	private String extension;

	protected ChannelStatusEvent(Object type){
		super(type);
	}

	public String getChannel(){
		return channel;
	}

	public String getUniqueId(){
		return uniqueId;
	}

	public String getContext(){
		return context;
	}

	public String getCallerIdName(){
		return callerIdName;
	}

	public String getExtension(){
		return extension;
	}

	public void setChannel(String v){
		channel=v;
	}

	public void setUniqueId(String uid){
		uniqueId=uid;
	}

	public void setContext(String v){
		context=v;
	}

	public void setCallerIdName(String cm){
		callerIdName=cm;
	}

	public void setExtension(String v){
		extension=v;
	}
}
