package server;

/**
 * Abstract session event holding three mutable strings, location, detail and member name, which
 * stay null until their setters are called.
 */
public abstract class LocationAwareEvent extends SessionEvent {

    private String location;
    
    private String detail;
    
    private String memberName;

    protected LocationAwareEvent(Object source) {
		super(source);
	}

	public String getLocation() {
        return location;
    }
    
    public String getMemberName() {
    	return memberName;
    }

    public String getDetail() {
        return detail;
    }

    public void setLocation(String location) {
        this.location = location;
    }
    
    public void setMemberName(String mem) {
    	this.memberName = mem;
    }

    /**
     * getQueueName reads this same field, so setting the detail also sets the queue name.
     */
    public void setDetail(String detail) {
        this.detail = detail;
    }

    /** The queue (the detail), as the queue model reads it. */
    public String getQueueName() {
        return getDetail();
    }
}
