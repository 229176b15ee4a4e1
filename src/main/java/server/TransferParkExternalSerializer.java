/*
 * Serializer for TransferParkExternalAction that reads, writes and compares the superclass state
 * plus one timestamp field. The overloads taking ActionTarget, ActionVisitor, ActionDispatcher or
 * AbstractEvent each cast to TransferParkExternalAction and forward to the typed readFields,
 * writeFields or equalsFields, so all entry points share one implementation. Reading and writing
 * both handle the superclass state first, then the timestamp as a long. One shared INSTANCE is
 * exposed.
 */
package server;

import java.io.IOException;

public class TransferParkExternalSerializer extends CallConnectionProcessor {

    public static final TransferParkExternalSerializer INSTANCE = new TransferParkExternalSerializer();

    public void readFields(TransferParkExternalAction o, RecordInput s, int v) throws IOException {
    	// super is required here, because this class's own readState forwards back into readFields
    	// and an unqualified call would recurse.
    	super.readState(o, s, v);
		o.timestamp = s.readLong();
	}

	public void writeFields(TransferParkExternalAction o, PacketWriter printer) throws IOException {
		// As with reading, the superclass writeState is named explicitly, since this class's
		// writeState override calls back into writeFields.
		super.writeState(o, printer);
		printer.writeLong(o.timestamp);
	}

	protected boolean equalsFields(TransferParkExternalAction o1, Object o2, boolean ignoreVer) {
		// Identical references, including two nulls, count as equal before any field is examined.
		if (o1 == o2) {
			return true;
		}
		if (o1 == null || o2 == null) {
			return false;
		}
		// The superclass equalsState is named with super, because the override in this class calls
		// equalsFields again; o2 is cast only after this check passes.
		if(!super.equalsState(o1, o2, ignoreVer)) {
			return false;
		}
		TransferParkExternalAction o3 = (TransferParkExternalAction) o2;
		// Null-safe timestamp comparison: two nulls are equal, a single null is unequal, and
		// otherwise equals decides.
		if (o1.timestamp == null) {
			if (o3.timestamp != null) {
				return false;
			}
		} else if (!o1.timestamp.equals(o3.timestamp)) {
			return false;
		}
		return true;
	}

	/**
	 * Reports version 0; the typed readFields passes the version only to the superclass and does
	 * not branch on it.
	 */
	public int getVersion() {
		return 0;
	}

	public TransferParkExternalAction createEmpty() {
		return new TransferParkExternalAction();
	}

	public java.lang.String getEventName() {
		return "TransferPark2ExternalAction";
	}

	@Override
	protected boolean equalsState(ActionTarget a, Object v, boolean ignoreVer) {
		return this.equalsFields((TransferParkExternalAction) a, v, ignoreVer);
	}

	public void writeState(ActionTarget a, PacketWriter c) throws IOException {
		this.writeFields((TransferParkExternalAction) a, c);
	}

	public void readState(ActionTarget b, RecordInput d, int v) throws IOException {
		this.readFields((TransferParkExternalAction) b, d, v);
	}

	@Override
	protected boolean equalsBody(ActionVisitor o, Object v, boolean ignoreVer) {
		return equalsFields((TransferParkExternalAction) o, v, ignoreVer);
	}

	public void readBody(ActionVisitor o, RecordInput s, int v) throws IOException {
		this.readFields((TransferParkExternalAction) o, s, v);
	}

	public void writeBody(ActionVisitor o, PacketWriter wdr) throws IOException {
		this.writeFields((TransferParkExternalAction) o, wdr);
	}

	@Override
	protected boolean equalsFields(ActionDispatcher o, Object v, boolean ignoreVer) {
		return equalsFields((TransferParkExternalAction) o, v, ignoreVer);
	}

	public void writeFields(ActionDispatcher o, PacketWriter printer) throws IOException {
		this.writeFields((TransferParkExternalAction) o, printer);
	}

	public void readFields(ActionDispatcher o, RecordInput s, int v)
			throws IOException {
		this.readFields((TransferParkExternalAction) o, s, v);
	}

	@Override
	protected boolean sameKind(AbstractEvent x, Object o, boolean ignoreVer) {
		return equalsFields((TransferParkExternalAction) x, o, ignoreVer);
	}

	public void write(AbstractEvent x, PacketWriter o) throws IOException {
		this.writeFields((TransferParkExternalAction) x, o);
	}

	public void read(AbstractEvent x, RecordInput i, int b) throws IOException {
		this.readFields((TransferParkExternalAction) x, i, b);
	}

}
