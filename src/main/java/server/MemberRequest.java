package server;

public class MemberRequest extends QidRequest {
	public VersionStamp stamp;
	public Jid jid;

	/**
	 * No serializer of its own exists: the binary form is the one shared by the queue id events
	 * (base fields and qid), without the stamp and the jid.
	 */
	public QidElementFactory getType() {
		return getTypedSerializer();
	}

	/**
	 * Writes only the jid. The stamp travels as the "ts" attribute through writeQid and is read
	 * back in readContent.
	 */
	public void writeMember(final XmlElement parent) {
		new XmlElement(parent, "member").setJid("jid", this.jid);
	}

	public void readMember(final XmlElement src) {
		assert "member".equals(src.name);
		this.jid = src.getJid("jid");
	}

	@Override
	protected void readContent(final StanzaBase t) {
		super.readContent(t);
		this.stamp = t.connection.getDate("ts");
	}

	@Override
	protected void writeQid(final XmlWriter l) {
		super.writeQid(l);
		l.writeStamp("ts", this.stamp);
	}

	/**
	 * The serializer returned by getType.
	 */
	@Override
	public ObjectSerializer getSerializer() {
		return getType();
	}
}
