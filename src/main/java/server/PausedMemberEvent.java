/*
 * Session event carrying a paused flag, false until set, and an optional reason text, both reached
 * through plain accessors.
 */
package server;

public class PausedMemberEvent extends SessionEvent {

	private Boolean paused = Boolean.FALSE;
	private String reason;

	public PausedMemberEvent(Object source) {
		super(source);
	}

	public Boolean getPaused() {
		return paused;
	}

	public String getReason() {
		return reason;
	}

	public void setPaused(Boolean paused) {
		this.paused = paused;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

}
