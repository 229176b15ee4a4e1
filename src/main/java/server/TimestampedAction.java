/*
 * A compact QID request that carries a timestamp in the "ts" attribute. The timestamp is read
 * after the parent's content and written after the QID. Both serializer getters return the shared
 * TimestampedActionSerializer.
 */
package server;

public class TimestampedAction extends QidRequest {

	public VersionStamp actionStamp;

	@Override
	public TimestampedActionSerializer getTypedSerializer() {
		return TimestampedActionSerializer.INSTANCE;
	}

	@Override
	protected void readContent(StanzaBase h) {
		super.readContent(h);
		actionStamp = h.connection.getDate("ts"); //$NON-NLS-1$
	}

	@Override
	protected void writeQid(XmlWriter output) {
		super.writeQid(output);
		output.attribute("ts", actionStamp); //$NON-NLS-1$
	}

	@Override
	protected boolean isCompact() {
		return true;
	}

	@Override
	public ObjectSerializer getSerializer() {
		return getTypedSerializer();
	}
}
