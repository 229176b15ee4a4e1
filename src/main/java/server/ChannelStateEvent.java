/*
 * Holds one channel-state report as plain settable fields. isStart and isEnd compare the status
 * text to the two constants without regard to case.
 */
package server;

public class ChannelStateEvent extends SessionEvent {

	/**
	 * Matched case-insensitively by matchesStatus, so a status of "end" or "END" also makes isEnd
	 * true.
	 */
	public static final String STATUS_END = "End";
	public static final String STATUS_START = "Start";
	
	private String channel;

	private String command;

	private String context;

	private String exten;

	private Integer priority;

	private String status;

	public ChannelStateEvent(Object source) {
		super(source);
	}

	public String getChannel() {
		return this.channel;
	}

	public String getCommand() {
		return this.command;
	}

	public String getContext() {
		return this.context;
	}

	public String getExten() {
		return this.exten;
	}

	public Integer getPriority() {
		return this.priority;
	}

	public String getStatus() {
		return this.status;
	}
	
	public boolean isEnd() {
		return matchesStatus(STATUS_END);
	}
	
	public boolean isStart() {
		return matchesStatus(STATUS_START);		
	}

	/**
	 * A null status makes both isStart and isEnd false. For example, "start" gives isStart true
	 * and isEnd false.
	 */
	private boolean matchesStatus(String status2) {
		return status != null && status.equalsIgnoreCase(status2);
	}

	public void setChannel(final String channel) {
		this.channel = channel;
	}

	public void setCommand(final String command) {
		this.command = command;
	}

	public void setContext(final String context) {
		this.context = context;
	}

	public void setExten(final String exten) {
		this.exten = exten;
	}

	public void setPriority(final Integer priority) {
		this.priority = priority;
	}

	public void setStatus(final String status) {
		this.status = status;
	}




}
