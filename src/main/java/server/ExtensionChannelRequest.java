/*
 * Sends a redirect request naming the owning channel, the given channel, extension and priority,
 * and logs a severe message when that request fails.
 */
package server;

public class ExtensionChannelRequest extends ChannelRequestHandler{
	private final String channelName;
	private final String extension;
	private final AsteriskChannel owner;
	private final int priority;

	public ExtensionChannelRequest(AsteriskChannel redirector,String channelName,String extension,int priority){
		super(redirector);
		this.channelName=channelName;
		this.extension=extension;
		this.priority=priority;
		this.owner=redirector;
	}

	@Override
	public void handle(EventSink s,ServerSession client){
		// The request uses the owner's channel name from the base class, and this handler receives
		// the response.
		s.sendRequest(new RedirectAction(super.owner.getChannelInfo().getName(),channelName,extension,priority),this);
	}

	@Override
	public void close(){
	}

	@Override
	protected void onEvent(ProcessingError error){
		// Logs the owner's channel info with the error message, then lets the base handler process
		// the error.
		Log.logSevere("Channel '"+super.owner.getChannelInfo()+"' is not available: "+error.getMessage());
		super.onEvent(error);
	}
}
