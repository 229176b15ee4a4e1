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
		// Each constant registers its wire value in NameRegistry.entries while the enum is being
		// initialized.
		NameRegistry.entries.put(value, this);
	}
	public static MessageType fromValue(String v, ConnectionInfo opts) {
		MessageType mt = (MessageType) NameRegistry.entries.get(v);
		// A value that is not registered falls back to normal.
		mt = (mt == null) ? normal : mt;
		return mt;
	}
	public void writeTo(Buffer out, ConnectionInfo opts) {
		out.appendString(value);
	}
}
