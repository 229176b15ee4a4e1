/*
 * Dials an extension on behalf of an existing channel. If the channel is bridged, the peer is
 * first redirected into the barge context at the dial-plan-prefixed extension, with the owner as
 * the extra channel. A call is then always originated from the local channel for the location.
 * Both requests report back to this handler.
 */
package server;

public class DialRequestHandler extends ChannelRequestHandler {
	private final String extension;
	private final DeviceId location;
	private final ServerExtension peerId;
	private ChannelName node;
	private String remoteName;

	public DialRequestHandler(AsteriskChannel channel, String extension, ServerExtension peerId, DeviceId location) {
		super(channel);
		this.extension = extension;
		this.location = location;
		this.peerId = peerId;
		// The linked channel is captured once, here, so a bridge formed after construction is not
		// redirected.
		if(channel.getLinkedChannel() != null) {
			this.node = channel.getLinkedChannel().getChannelInfo();
		}

	}

	public void handle(EventSink sink, ServerSession session) {
		String barge = CallUtils.getBargeName();
		// a bridged peer is redirected first
		if(this.node != null) {
			RedirectAction redirect = new RedirectAction();
			redirect.setChannel(this.node.getChannelName());
			redirect.setContext(barge);
			redirect.setExten(session.getManager().getDialPlan().prefixDefault(this.extension));
			redirect.setPriority(CallUtils.DEFAULT_PRIORITY);
			redirect.setExtraChannel(this.owner.getChannelName());
			sink.sendRequest(redirect, this);
		}

		// The final argument true is passed to the dial plan's local-channel lookup;
		// ConferenceJoinRequest passes its own flag in this position.
		this.remoteName = session.getManager().getDialPlan().localChannelName(this.location, this.peerId, true);
		OriginateRequest request = new OriginateRequest();
		request.setContext(this.remoteName);
		request.setCallerName(barge);
		// The account is the dialled extension passed through withTwoPrefix. The caller id keeps
		// it unchanged.
		request.setAccount(CallUtils.withTwoPrefix(this.extension));
		request.setPriority(CallUtils.DEFAULT_PRIORITY);
		request.setCallerId(this.extension);
		sink.sendRequest(request, this);
	}

	public void close() {
	}

	/**
	 * Logs which channel failed, then leaves the rest of the handling to the base class.
	 */
	protected void onEvent(ProcessingError LogoutDone) {
		Log.logSevere("Channel \'" + this.owner.getChannelInfo() + "\' is not available: " + LogoutDone.getMessage());
		super.onEvent(LogoutDone);
	}
}
