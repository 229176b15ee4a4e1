/*
 * Holds one channel's attributes through plain getters and setters. Several accessors are aliases
 * for one field. getChannelName and getDisplayChannel read channelName, which both setChannel and
 * setChannelName write. getLink and getLinkName share link, as do their setters. The phone-number
 * and dialed-number accessors share phoneNumber.
 */
package server;

public class ChannelInfo extends AttributeHolder {

	public ChannelInfo(Object aParent) {
		super(aParent);
	}

	private String channelName;
	private String link;
	private String uniqueId;
	private String callerName;
	private String phoneNumber;
	private String dialContext;
	private String parkingLot;
	private String extension;
	private Integer priority;
	private Integer timeout;
	private String state;
	/**
	 * Stored as a resolved key, not as the string passed to setDialplanEntry.
	 */
	private ChannelKey dialplanEntry;

	public String getChannelName() {
		return channelName;
	}

	public String getDisplayChannel() {
		return channelName;
	}

	public String getLinkName() {
		return link;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getCallerName() {
		return callerName;
	}

	/**
	 * Returns phoneNumber, so setting the dialed number replaces the phone number and the reverse.
	 */
	public String getDialedNumber() {
		return phoneNumber;
	}

	public String getDialContext() {
		return dialContext;
	}

	public String getParkingLot() {
		return parkingLot;
	}

	public String getExtension() {
		return extension;
	}

	public String getLink() {
		return link;
	}

	public Integer getPriority() {
		return priority;
	}

	public Integer getTimeout() {
		return timeout;
	}

	public String getState() {
		return state;
	}

	public ChannelKey getDialplanEntry() {
		return dialplanEntry;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setChannel(String channel) {
		this.channelName = channel;
	}

	public void setLinkName(String link) {
		this.link = link;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setCallerName(String callerName) {
		this.callerName = callerName;
	}

	public void setDialedNumber(String dialedNumber) {
		this.phoneNumber = dialedNumber;
	}

	public void setDialContext(String dialContext) {
		this.dialContext = dialContext;
	}

	public void setParkingLot(String parkingLot) {
		this.parkingLot = parkingLot;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	public void setTimeout(Integer timeout) {
		this.timeout = timeout;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * The key is looked up through the server id's lookupAgent, and only the result is kept.
	 */
	public void setDialplanEntry(String key) {
	    this.dialplanEntry = Config.INSTANCE_SERVER_ID.getValue().lookupAgent(key);
	}

}
