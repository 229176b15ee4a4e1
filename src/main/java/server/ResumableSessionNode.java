/*
 * Request stanza that adds a versioned id under the "fcd" key. Reading takes it from the header's
 * connection after the base content, and writing emits it after the base qid. Serialization goes
 * through one shared serializer instance.
 */
package server;

public class ResumableSessionNode extends QidRequest {

	public VersionedId fcdNode;

	@Override
	public ResumableSessionNodeSerializer getTypedSerializer() {
		return ResumableSessionNodeSerializer.INSTANCE;
	}

	@Override
	protected void readContent(final StanzaBase header) {
		super.readContent(header);
		fcdNode = header.connection.getVersionedId("fcd"); //$NON-NLS-1$
	}

	@Override
	protected void writeQid(final XmlWriter headerBuilder) {
		super.writeQid(headerBuilder);
		headerBuilder.writeVersionedId("fcd", fcdNode); //$NON-NLS-1$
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
