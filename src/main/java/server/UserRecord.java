/*
 * Holds one user's account, server, device channel, names, contact sections, password and
 * timestamp, filled in through setters and createChannel. writeTo serializes the record as markup.
 * toSession turns it into a User entry, and addTo appends that entry to a holder. createChannel
 * must run before toSession, which reads the channel without a null check. Equality and hashing
 * cover every field except timestamp.
 */
package server;

public class UserRecord {
	public final Jid account;
	public final ServerName jid;
	public ExtensionConfig channel;

	public InstantMessageItem profile;
	public String firstName, lastName, fullName;
	public boolean inHud;
	public UserLocation location; // contact information
	public String email;
	public String password;
	public long timestamp;

	public UserRecord(Jid account, ServerName jid) {
		this.account = account;
		this.jid = jid;
	}

	/**
	 * The first address set is kept unless a later one is labelled "primary", which always
	 * overwrites: a with "work" and then b with "home" leaves a; c with "primary" then leaves c.
	 */
	public void setEmail(String email, String label) {
		if ("primary".equals(label) || (this.email == null)) {
			this.email = email;
		}
	}

	/** Create the user profile section */
	public void setProfile(String _imType, String _imAddress) {
		profile = new InstantMessageItem(_imType, _imAddress);
	}

	/** Create the user location section */
	public void setLocation(String _zipCode, String _mobileNumber, String _smsGateway) {
		location = new UserLocation(_zipCode, _mobileNumber, _smsGateway);
	}

	/**
	 * Replaces any earlier channel and returns the new one so the caller can fill it in.
	 */
	public ExtensionConfig createChannel(String _device) {
		channel = new ExtensionConfig(_device);
		return channel;
	}

	/**
	 * Attributes go on the user tag before endElement. The names and email follow, each only when
	 * non-null, and then the nested sections in the order location, profile, channel.
	 */
	public void writeTo(MarkupWriter writer) {
		writer.openTag("user");
		writer.attribute("inHUD", inHud);
		writer.attribute("username", (CharSequence) account.user);
		writer.attribute("password", (CharSequence) password);
		writer.attribute("timestamp", timestamp);
		writer.endElement();

		if (firstName != null) {
			writer.writeAttribute("firstName", firstName);
		}
		if (lastName != null) {
			writer.writeAttribute("lastName", lastName);
		}
		if (fullName != null) {
			writer.writeAttribute("fullName", fullName);
		}
		if (email != null) {
			writer.writeAttribute("email", email);
		}
		if (location != null) {
			location.writeTo(writer);
		}
		if (profile != null) {
			profile.writeTo(writer);
		}
		if (channel != null) {
			channel.writeTo(writer);
		}

		writer.writeAttributeName("user");
	}

	/**
	 * Each call appends a new User built from the current field values and stamped with the given
	 * list version.
	 */
	public void addTo(EntryHolder holder, long _version) {
		holder.items.add(toSession(_version));
	}

	User toSession(long _version) {
		User session = new User();
		// The list version comes from the caller, while the data version comes from this record's
		// own timestamp.
		session.listTimestamp = new VersionStamp(_version);
		session.dataTimestamp = new VersionStamp(timestamp);

		session.jid = account;
		session.inHud = inHud;
		session.retained = false;
		session.fromAddress = account;
        session.loginId = account;
        session.async = false;

		session.deviceId = DeviceId.createDeviceId(jid, getChannelName(), false);
		// The direct number and the external phone both come from the channel's inbound phone, and
		// each falls back to ExtensionRule.UNKNOWN when that phone is null.
		session.directNumber = channel.inboundPhone == null ? ExtensionRule.UNKNOWN : new ExtensionRule(channel.inboundPhone);
		session.email = email;
		session.extensionExternalPhone = channel.inboundPhone == null ? ExtensionRule.UNKNOWN : new ExtensionRule(channel.inboundPhone);
		session.extensionNumber = ServerExtension.intern(jid, channel.number);
		session.firstName = firstName;
		session.lastName = lastName;
		// A non-empty configured fullName wins; otherwise getFullName() joins first and last name.
		session.fullName = fullName;
		session.fullName = StringPool.getPooled(session.getFullName());
		session.ims = profile == null ? null : profile.getAddress();
		session.jid = account;
		session.password = password;
		session.mobile = location == null ? null : location.getMobile();
		session.reserved = null;
		session.smsgate = location == null ? null : location.getSmsGateway();
		// Voicemail stays null when the channel has no sub-config or its box is empty; otherwise
		// the box is interned against this record's server name.
		session.voicemail = channel.subConfig == null || StringUtils.isEmpty(channel.subConfig.getBox()) ? null
				: ServerExtension.intern(jid, channel.subConfig.getBox());
		return session;
	}

	/**
	 * A missing channel or the device "devnull" gives "DEV/NULL". A name without '/' that starts
	 * with sip or zap gets an uppercase prefix and an uppercased rest, so "sip101" becomes
	 * "SIP/101" and "zapab" becomes "ZAP/AB". Anything else, such as "SIP/101", is returned
	 * unchanged.
	 */
	private String getChannelName() {
		if (channel == null) {
			return "DEV/NULL";
		}
		String name = channel.device;
		if (!"devnull".equals(name)) {
			if (name.indexOf('/') < 0) {
				if (name.startsWith("sip")) {
					name = "SIP/" + name.substring(3).toUpperCase();
				} else if (name.startsWith("zap")) {
					name = "ZAP/" + name.substring(3).toUpperCase();
				}
			}
		} else {
			name = "DEV/NULL";
		}
		return name;
	}

	/**
	 * Folds in the eleven fields that equals compares, using multiplier 31, 0 for null and 1231 or
	 * 1237 for inHud.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((channel == null) ? 0 : channel.hashCode());
		result = prime * result + ((firstName == null) ? 0 : firstName.hashCode());
		result = prime * result + ((fullName == null) ? 0 : fullName.hashCode());
		result = prime * result + ((profile == null) ? 0 : profile.hashCode());
		result = prime * result + (inHud ? 1231 : 1237);
		result = prime * result + ((account == null) ? 0 : account.hashCode());
		result = prime * result + ((lastName == null) ? 0 : lastName.hashCode());
		result = prime * result + ((location == null) ? 0 : location.hashCode());
		result = prime * result + ((password == null) ? 0 : password.hashCode());
		result = prime * result + ((email == null) ? 0 : email.hashCode());
		result = prime * result + ((jid == null) ? 0 : jid.hashCode());
		return result;
	}

	/**
	 * Requires exactly the same class and then compares each field null-safely; the first
	 * difference returns false.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final UserRecord other = (UserRecord) obj;
		if (channel == null) {
			if (other.channel != null)
				return false;
		} else if (!channel.equals(other.channel))
			return false;
		if (firstName == null) {
			if (other.firstName != null)
				return false;
		} else if (!firstName.equals(other.firstName))
			return false;
		if (fullName == null) {
			if (other.fullName != null)
				return false;
		} else if (!fullName.equals(other.fullName))
			return false;
		if (profile == null) {
			if (other.profile != null)
				return false;
		} else if (!profile.equals(other.profile))
			return false;
		if (inHud != other.inHud)
			return false;
		if (account == null) {
			if (other.account != null)
				return false;
		} else if (!account.equals(other.account))
			return false;
		if (lastName == null) {
			if (other.lastName != null)
				return false;
		} else if (!lastName.equals(other.lastName))
			return false;
		if (location == null) {
			if (other.location != null)
				return false;
		} else if (!location.equals(other.location))
			return false;
		if (password == null) {
			if (other.password != null)
				return false;
		} else if (!password.equals(other.password))
			return false;
		if (email == null) {
			if (other.email != null)
				return false;
		} else if (!email.equals(other.email))
			return false;
		if (jid == null) {
			if (other.jid != null)
				return false;
		} else if (!jid.equals(other.jid))
			return false;
		return true;
	}

	/**
	 * A record without a channel is invalid; otherwise the channel decides.
	 */
	public boolean isValid() {
		if (channel == null) {
			return false;
		}
		return channel.isValid();
	}
}
