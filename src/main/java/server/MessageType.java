package server;

public enum MessageType
{
	chat("chat"),
	error("error"),
	groupchat("groupchat"),
	headline("headline"),
	normal("normal");

	private final String value;
	private MessageType(final String value)
	{
		this.value = value;
		// Each constant registers its wire value in NameRegistry.byName while the enum is being
		// initialized.
		NameRegistry.byName.put(value, this);
	}
	public static MessageType fromValue(String v, EscapeOptions opts) {
		MessageType mt = (MessageType) NameRegistry.byName.get(v);
		// A value that is not registered falls back to normal.
		mt = (mt == null) ? normal : mt;
		return mt;
	}
	public void writeTo(Buffer out, EscapeOptions opts) {
		out.appendString(value);
	}
}
