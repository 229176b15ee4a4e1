/*
 * Session event describing a channel with a direction, destination and extension, plus nullable
 * answered and hangup flags whose getters treat null as false.
 */
package server;

public class DirectionalEvent extends SessionEvent{
	public static final String RECEIVED="Received";
	public static final String SENT="Sent";
	private Boolean answered;
	private String channel;
	private String destination;
	private String direction;
	private Boolean hangup;
	private String extension;

	public DirectionalEvent(Object source){
		super(source);
	}

	public String getChannel(){
		return channel;
	}

	public String getDestination(){
		return destination;
	}

	public String getDirection(){
		return direction;
	}

	public String getExtension(){
		return extension;
	}

	/**
	 * A null flag reads as false, so the Boolean returned is never null.
	 */
	public Boolean isAnswered(){
		return answered!=null&&answered;
	}

	public boolean isHangup(){
		return hangup!=null&&hangup;
	}

	/**
	 * The comparison ignores case, so "received" also matches; a null direction, or one that is
	 * neither constant, makes both isReceived and isSent false.
	 */
	public boolean isReceived(){
		return direction!=null&&RECEIVED.equalsIgnoreCase(direction);
	}

	public boolean isSent(){
		return direction!=null&&SENT.equalsIgnoreCase(direction);
	}

	public void setAnswered(Boolean answered){
		this.answered=answered;
	}

	public void setChannel(String channel){
		this.channel=channel;
	}

	public void setDestination(String destination){
		this.destination=destination;
	}

	public void setDirection(String direction){
		this.direction=direction;
	}

	public void setHangup(Boolean hangup){
		this.hangup=hangup;
	}

	public void setExtension(String extension){
		this.extension=extension;
	}
}
