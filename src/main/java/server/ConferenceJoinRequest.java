/*
 * Asks the PBX to originate a call that joins a device to the owner's conference, as bridge or
 * barge.
 */
package server;

public class ConferenceJoinRequest extends AbstractMessageHandler {
	private final OriginalNumberExtension owner;
	private final String name;
	private final DeviceId target;
	private final ServerExtension peer;
	private final boolean flag;
	private final boolean secure;
	private String sentId;

	public ConferenceJoinRequest(OriginalNumberExtension owner, String name, DeviceId target, ServerExtension peer, boolean flag, boolean secure) {
		this.owner = owner;
		this.name = name;
		this.target = target;
		this.peer = peer;
		this.flag = flag;
		this.secure = secure;
	}

	/**
	 * The request's context is the dial plan's local channel name for the target, and the same
	 * value is kept in sentId. The account is the barge name when secure is true and the bridge
	 * name otherwise. The request is sent asynchronously, and this object is its reply handler.
	 */
	public void handle(EventSink sink, ServerSession session) {
		OriginateRequest request = new OriginateRequest();
		request.setCallerId(this.name);
		// Uses the session's dial plan, so handle must run after the session's model exists.
		this.sentId = session.getManager().getDialPlan().localChannelName(this.target, this.peer, this.flag);
		request.setContext(this.sentId);
		if(this.secure) {
			request.setAccount(CallUtils.bargeNameFor(this.owner));
		} else {
			request.setAccount(CallUtils.bridgeNameFor(this.owner));
		}

		request.setPriority(CallUtils.DEFAULT_WEIGHT);
		request.setCallerName(CallUtils.getInternalInvisibleName());
		request.setAsync(Boolean.valueOf(true));
		sink.sendRequest(request, this);
	}

	/**
	 * Only logs; no state is released.
	 */
	public void close() {
		Log.logFineMessage("on conf joined");
	}
}
