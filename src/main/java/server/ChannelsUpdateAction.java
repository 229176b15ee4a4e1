/*
 * Collects channel information by sending a StatusAction and gathering each ChannelInfo reply into
 * a list. Gathering stops at StatusCompleteEvent. close hands the list to the session given in
 * handle.
 */
package server;

import java.util.LinkedList;
import java.util.List;

/**
 * Provide info on all channels of server.
 */
public class ChannelsUpdateAction extends AbstractMessageHandler {

	private ServerSession channelSink;
	
	private final List channels = new LinkedList();

	@Override
	public void handle(EventSink sink, ServerSession channelSink2) {
	    this.channelSink = channelSink2;
		sink.sendRequest(new StatusAction(), this);
	}

	@Override
	public void onError(EventSink sink) {
		super.onError(sink);
		// After an error, the same StatusAction is sent again with this object as the handler.
		sink.sendRequest(new StatusAction(), this);
	}

	@Override
	public void close() {
		channelSink.sendBatch(channels);
	}

	@Override
	protected boolean handleEvent(ProcessingError response) {
		return false;
	}

	@Override
	protected boolean handleFilter(AttributeHolder event) {
		// The log call sits inside the assert, so it runs only when assertions are enabled.
		assert Log.logFiner("######### "+ event);
		if (event instanceof ChannelInfo) {
			ChannelInfo ev = (ChannelInfo) event;
			channels.add(ev);
			return false;
		}
		
		// Only this event returns true. ChannelInfo entries return false after being added.
		if (event instanceof StatusCompleteEvent) {
		    return true;
		}
		
		// With assertions disabled, an unexpected event is simply ignored and false is returned.
		assert false : "Unexpected event on ChannelsUpdateAction: "+ event;
		
		return false;
	}
}
