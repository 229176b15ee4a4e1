/*
 * User record stanza with two XML mappings. readFields and writeFields use a separate user element
 * whose attributes include originator, login, deviceId and vm. writeContent and readContent use
 * the stanza's own attributes, where the device is named dev, the voicemail voicemailBox, and
 * inHUD is added. Every serializer hook returns the UserSerializer singleton.
 */
package server;

public class User extends LoginAwareStanza {
	public String email;
	public Target directNumber;
	public Target extensionExternalPhone;
	public ServerExtension extensionNumber;
	public String firstName;
	public String lastName;
	public String ims;
	public Jid jid;
	public String mobile;
	public String reserved;
	public String fullName;
	public DeviceId deviceId;
	public String smsgate;
	/**
	 * Carried only by writeContent and readContent, as inHUD; readFields and writeFields leave it
	 * alone.
	 */
	public boolean inHud;
	public String note;
	/**
	 * Besides being serialized, this flag decides isEmpty and isDelta: an async user counts as
	 * both empty and a delta.
	 */
	public boolean async;
	public VersionStamp listTimestamp;
	public VersionStamp dataTimestamp;
	public ServerExtension voicemail;
	/** The user's clear-text password from the users file; it is neither serialized nor written as XML. */
	public String password;

	@Override
	public UserSerializer getType() {
		return UserSerializer.INSTANCE;
	}

	@Override
	public boolean isEmpty() {
		return async;
	}

	@Override
	public boolean isDelta() {
		return async;
	}

	/**
	 * Overwrites every field it maps, so each string field and each wrapped field becomes null
	 * when its attribute is absent; inHud and password are not touched. deviceId, extensionNumber
	 * and vm are resolved against core, while directNumber and extensionExternalPhone wrap the raw
	 * string in a new ExtensionRule.
	 */
	public void readFields(ServerName core, XmlElement el) {
		// The element name is checked only when assertions are enabled; otherwise any element is
		// read.
		assert "user".equals(el.name);
		fromAddress = el.getJid("originator");
		toAddress = el.getJid("to");
		loginId = el.getJid("login");
		async = el.getBoolean("async");
		deviceId = el.getAttribute("deviceId") == null ? null : DeviceId.createDeviceId(core, (el.getAttribute("deviceId")), false);
		directNumber = el.getAttribute("directNumber") == null ? null : new ExtensionRule((el.getAttribute("directNumber")));
		email = el.getAttribute("email");
		extensionExternalPhone = el.getAttribute("extensionExternalPhone") == null ? null : new ExtensionRule((el.getAttribute("extensionExternalPhone")));
		extensionNumber = el.getAttribute("extensionNumber") == null ? null : ServerExtension.intern(core, (el.getAttribute("extensionNumber")));
		firstName = el.getAttribute("firstName");
		fullName = el.getAttribute("fullName");
		ims = el.getAttribute("ims");
		jid = el.getJid("jid");
		lastName = el.getAttribute("lastName");
		mobile = el.getAttribute("mobile");
		reserved = el.getAttribute("reserved");
		smsgate = el.getAttribute("smsgate");
		listTimestamp = el.getDate("listTimestamp");
		dataTimestamp = el.getDate("dataTimestamp");
		// The voicemail box comes from the vm attribute, the same name writeFields uses.
		voicemail = el.getAttribute("vm") == null ? null : ServerExtension.intern(core, (el.getAttribute("vm")));
	}

	/**
	 * Builds a user element from el and writes only the non-null fields, except async, which is
	 * always written, using the names readFields reads. Targets and extensions are written as
	 * their extension string and the device ID as its raw value. readFields turns these back into
	 * an ExtensionRule, an interned extension and a device ID.
	 */
	public void writeFields(XmlElement el) {
		XmlElement user = new XmlElement(el, "user");
		if (fromAddress != null)
			user.setJid("originator", fromAddress);
		if (toAddress != null)
			user.setJid("to", toAddress);
		if (loginId != null)
			user.setJid("login", loginId);
		user.setBoolean("async", async);
		if (deviceId != null)
			user.addAttribute("deviceId", deviceId.rawValue);
		if (directNumber != null)
			user.addAttribute("directNumber", directNumber.extension);
		if (email != null)
			user.addAttribute("email", email);
		if (extensionExternalPhone != null)
			user.addAttribute("extensionExternalPhone", extensionExternalPhone.extension);
		if (extensionNumber != null)
			user.addAttribute("extensionNumber", extensionNumber.extension);
		if (firstName != null)
			user.addAttribute("firstName", firstName);
		if (fullName != null)
			user.addAttribute("fullName", fullName);
		if (ims != null)
			user.addAttribute("ims", ims);
		if (jid != null)
			user.setJid("jid", jid);
		if (lastName != null)
			user.addAttribute("lastName", lastName);
		if (mobile != null)
			user.addAttribute("mobile", mobile);
		if (reserved != null)
			user.addAttribute("reserved", reserved);
		if (smsgate != null)
			user.addAttribute("smsgate", smsgate);
		if (listTimestamp != null)
			user.setDate("listTimestamp", listTimestamp);
		if (dataTimestamp != null)
			user.setDate("dataTimestamp", dataTimestamp);
		if (voicemail != null)
			user.setAddress("vm", voicemail);
	}

	/**
	 * A non-empty fullName wins. Otherwise the first and last names are joined with a space and
	 * trimmed, with null parts treated as empty strings. A first name F with no last name gives "F
	 * " trimmed to F, and with neither name the result is the empty string.
	 */
	public String getFullName() {
		if (!StringUtils.isEmpty(fullName))
			return fullName;
		String fn, ln;
		fn = firstName == null ? "" : firstName;
		ln = lastName == null ? "" : lastName;
		return (fn + " " + ln).trim();
	}

	/**
	 * The header comes first and the parent's content next. This user's attributes follow before
	 * endElement closes the element, and the footer is written last. The casts select the
	 * CharSequence overload of writeAttribute for the text fields.
	 */
	@Override
	protected void writeContent(XmlWriter writer) {
		writeHeader(writer);
		super.writeContent(writer);
		writer.writeAttribute("inHUD", inHud);
		writer.writeAttribute("email", (CharSequence) email);
		writer.writeAttribute("firstName", (CharSequence) firstName);
		writer.writeAttribute("lastName", (CharSequence) lastName);
		writer.writeAttribute("ims", (CharSequence) ims);
		writer.writeAttribute("mobile", (CharSequence) mobile);
		writer.writeAttribute("reserved", (CharSequence) reserved);
		writer.writeAttribute("fullName", (CharSequence) fullName);
		writer.writeAttribute("smsgate", (CharSequence) smsgate);
		writer.writeAttribute("async", async);
		writer.writeAttribute("jid", jid);
		writer.writeAttribute("listTimestamp", listTimestamp);
		writer.writeAttribute("dataTimestamp", dataTimestamp);
		writer.writeAttribute("dev", deviceId);
		// directNumber and extensionExternalPhone are written only when set.
		if (directNumber != null)
			writer.writeAttribute("directNumber", directNumber);
		if (extensionExternalPhone != null)
			writer.writeAttribute("extensionExternalPhone", extensionExternalPhone);
		// A missing extension number is logged at severe level and its attribute is left out,
		// while the rest of the element is still written.
		if (extensionNumber == null)
			Log.logSevere("extensionNumber is null for " + jid);
		else
			writer.writeAttribute("extensionNumber", extensionNumber);
		if (voicemail != null)
			writer.writeAttribute("voicemailBox", voicemail);
		writer.endElement();
		writeFooter(writer);
	}

	/**
	 * After the parent's fields, reads the attributes writeContent writes, under the same names.
	 * The dev and voicemailBox names map back to deviceId and voicemail, and the two targets and
	 * the extension use typed getters.
	 */
	@Override
	protected void readContent(StanzaBase st) {
		super.readContent(st);
		inHud = st.connection.getBoolean("inHUD");
		email = st.connection.getAttribute("email");
		firstName = st.connection.getAttribute("firstName");
		lastName = st.connection.getAttribute("lastName");
		ims = st.connection.getAttribute("ims");
		mobile = st.connection.getAttribute("mobile");
		reserved = st.connection.getAttribute("reserved");
		fullName = st.connection.getAttribute("fullName");
		smsgate = st.connection.getAttribute("smsgate");
		async = st.connection.getBoolean("async");
		jid = st.connection.getJid("jid");
		listTimestamp = st.connection.getDate("listTimestamp");
		dataTimestamp = st.connection.getDate("dataTimestamp");
		deviceId = st.connection.getDeviceId("dev");
		directNumber = st.connection.getTarget("directNumber");
		extensionExternalPhone = st.connection.getTarget("extensionExternalPhone");
		extensionNumber = st.connection.getExtensionTarget("extensionNumber");
		voicemail = st.connection.getExtensionTarget("voicemailBox");
	}

	/**
	 * getTypedSerializer and getSerializer both return the same UserSerializer singleton as getType.
	 */
	@Override
	public NotifyType getTypedSerializer() {
		return getType();
	}

	@Override
	public ObjectSerializer getSerializer() {
		return getType();
	}

}
