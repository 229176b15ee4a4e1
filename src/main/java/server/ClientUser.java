/*
 * Represents one logged-in user, identified by its Jid, with optional links to a device state and
 * an extension session. applyUser copies the name and extension number from a User, gets or
 * creates the matching extension session and device, and passes all three to LinkUtil.link. unlink
 * passes the current links to LinkUtil.unlink. Equality and hashing use only the jid, so two
 * instances with different links count as the same user.
 */
package server;

public class ClientUser {
	private DeviceState device;

	private ComponentSession extension;

	private String fullName;

	private final Jid jid;
	public ServerExtension serverExtension;

	protected ClientUser(Jid jid) {
		this.jid = jid;
	}

	public void writeTo(Buffer buffer) {
		buffer.append("User:");

		LogFormat.appendField(buffer, "jid", jid);
		// Device and extension are null until linked, so the literal text "null" is logged
		// instead.
		LogFormat.appendField(buffer, "device", device == null ? "null" : device.toString());
		LogFormat.appendField(buffer, "extension",
				extension == null ? "null" : extension.getServerExtension());
		LogFormat.appendField(buffer, "fullName", fullName);

		buffer.append('\n');
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ClientUser))
			return false;
		final ClientUser other = (ClientUser) o;
		return jid.equals(other.jid);
	}

	@Override
	public int hashCode() {
		return jid.hashCode();
	}

	/**
	 * Requires a linked extension: with none, extension.getNumber() throws NullPointerException.
	 */
	public CallerId getCallerId() {
		return CallerId.of(extension.getNumber(), getFullName());
	}

	public DeviceState getDevice() {
		return device;
	}

	public DeviceId getDeviceId() {
		return device == null ? null : device.getPayload();
	}

	public ComponentSession getExtension() {
		return extension;
	}

	public ServerExtension getServerExtension() {
		return extension == null ? null : extension.getServerExtension();
	}

	public String getFullName() {
		return fullName;
	}

	public Jid getJid() {
		return jid;
	}

	public void setDevice(DeviceState device) {
		// With assertions enabled, both setters fail unless LinkUtil.inProgress is set, so a
		// direct call outside that state fails.
		assert LinkUtil.inProgress;
		this.device = device;
	}

	public void setExtension(ComponentSession extension) {
		assert LinkUtil.inProgress;
		this.extension = extension;
	}

	@Override
	public String toString() {
		return "login=" + jid + " device=" + device + " ext=" + extension;
	}

	public void applyUser(Context context, final User user) {
		final ServerExtension extKey = user.extensionNumber;
		final ComponentSession userInfo = context.getScheduler().getOrCreate(extKey);

		fullName = user.getFullName();
		serverExtension = user.extensionNumber;
		final DeviceId dk = user.deviceId;

		LinkUtil.link(this, userInfo, context.getSerializer().getOrCreateDevice(dk));
	}

	public void unlink() {
		LinkUtil.unlink(this, extension, device);
	}
}
