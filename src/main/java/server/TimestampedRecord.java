/*
 * A QID request that carries a "ts" version stamp, read after the parent's content and written as
 * an attribute after the parent's content.
 */
package server;

public class TimestampedRecord extends QidRequest {
	public VersionStamp recordStamp;

	@Override
	public TimestampedRecordSerializer getTypedSerializer() {
		return TimestampedRecordSerializer.INSTANCE;
	}

	@Override
	protected void readContent(StanzaBase target) {
		super.readContent(target);
		recordStamp = target.connection.getDate("ts");
	}

	@Override
	protected void writeContent(XmlWriter target) {
		super.writeContent(target);
		target.writeAttribute("ts", recordStamp);
	}

	@Override
	public ObjectSerializer getSerializer() {
		return getTypedSerializer();
	}
}
