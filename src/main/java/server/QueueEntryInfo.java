package server;

/**
 * Plain holder of server settings. Priority and timestamp are boxed and stay null until set.
 */
public class QueueEntryInfo extends AttributeHolder {

	private String nickname;
	private String login;
	private String description;
	private Integer priority;
	private String resource;
	private Long secondsWaited;

	public QueueEntryInfo(final Object selectedElement) {
		super(selectedElement);
	}

	public String getNickname() {
		return nickname;
	}

	public String getLogin() {
		return login;
	}

	public String getDescription() {
		return description;
	}

	public Integer getPriority() {
		return priority;
	}

	public String getResource() {
		return resource;
	}

	/**
	 * getSecondsWaited and setTimestamp share the field secondsWaited. Bean tools matching names will
	 * not pair them.
	 */
	public Long getSecondsWaited() {
		return secondsWaited;
	}

	public void setNickname(final String nickname) {
		this.nickname = nickname;
	}

	public void setLogin(final String login) {
		this.login = login;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public void setPriority(final Integer priority) {
		this.priority = priority;
	}

	public void setResource(final String resource) {
		this.resource = resource;
	}

	public void setTimestamp(final Long timestamp) {
		this.secondsWaited = timestamp;
	}

	/** The names the queue model reads a queue entry under: the queue and the channel. */
	public String getQueueName() {
		return getResource();
	}

	public String getChannelName() {
		return getDescription();
	}
}
