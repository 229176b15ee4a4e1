package server;

/**
 * AMI "AgentCallbackLogin"/"AgentCallbackLogoff" event (the HUD call event is CallInfo).
 * Holds call details. All fields start as null; time is a boxed Long, so an unset time stays null.
 */
public class AgentCallbackEvent extends SessionEvent {
	private String callerId;
	private String calleeId;
	private Long time;
	private String reason;
	private String queue;

	public AgentCallbackEvent(Object source) {
		super(source);
	}

	public String getCallerId() {
		return this.callerId;
	}

	public String getCalleeId() {
		return this.calleeId;
	}

	public Long getTime() {
		return this.time;
	}

	public String getReason() {
		return this.reason;
	}

	public String getQueue() {
		return this.queue;
	}

	public void setCallerId(String callerId) {
		this.callerId = callerId;
	}

	public void setCalleeId(String calleeId) {
		this.calleeId = calleeId;
	}

	public void setTimestamp(Long time) {
		this.time = time;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setQueue(String queue) {
		this.queue = queue;
	}
}
