/*
 * A session event for an ordered item in a profile, carrying a name, a description, a sequence
 * number and the resolved profile key.
 */
package server;

public abstract class ProfileItem extends SessionEvent {

	private String name;
	private String description;
	private ChannelKey profile;
	private int sequence;

	protected ProfileItem(Object source) {
		super(source);
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public ChannelKey getProfile() {
		return profile;
	}

	public int getSequence() {
		return sequence;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Stores not the name itself but the key that the instance server ID's lookupAgent returns for
	 * it. What an unknown name yields depends on lookupAgent.
	 */
	public void setProfileName(String name) {
		profile = Config.INSTANCE_SERVER_ID.getValue().lookupAgent(name);
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

}
