/*
 * Serializes transfer events by casting the generic event to AbstractTransfer, letting the
 * NotifyType superclass handle the common fields, then handling four transfer fields in a fixed
 * order. Equality checks follow the same layering, superclass first. createEmpty and getEventName
 * trip an assertion when assertions are enabled; otherwise they return null and a fixed name.
 */
package server;

import java.io.IOException;

public class DataTransferSerializer extends NotifyType {

	public static final DataTransferSerializer INSTANCE = new DataTransferSerializer();

	@Override
	public AbstractTransfer createEmpty() {
		assert false;
		return null;
	}

	@Override
	public String getEventName() {
		assert false;
		return "AbstractDataTransfer";
	}

	@Override
	protected boolean sameKind(AbstractEvent event, Object o, boolean b) {
		return deepEqualsData((AbstractTransfer)event, o, b);
	}

	@Override
	public void write(AbstractEvent event, PacketWriter out) throws IOException {
		writeExternal((AbstractTransfer)event, out);
	}

	@Override
	public void read(AbstractEvent event, RecordInput in, int version) throws IOException {
		readExternal((AbstractTransfer)event, in, version);
	}

	public void readExternal(AbstractTransfer abstractTransfer, RecordInput in, int version) throws IOException {
		// Must mirror writeExternal exactly: superclass fields, then int size, UTF type, UTF id,
		// long transferId; any change in order misreads the stream.
		super.read(abstractTransfer, in, version);
		// The version is only passed to the superclass; the four fields here are read the same way
		// for every version.
		abstractTransfer.dataSize = in.readInt();
		abstractTransfer.dataType = in.readUTF();
		abstractTransfer.id = in.readUTF();
		abstractTransfer.transferId = in.readLong();
	}

	public void writeExternal(AbstractTransfer abstractTransfer, PacketWriter out) throws IOException {
		super.write(abstractTransfer, out);
		out.writeInt(abstractTransfer.dataSize);
		out.writeUTF(abstractTransfer.dataType);
		out.writeUTF(abstractTransfer.id);
		out.writeLong(abstractTransfer.transferId);
	}

	@Override
	public int getVersion() {
		return 0;

	}

	/**
	 * Compares the superclass data first, then dataSize, dataType, id and transferId. The string fields
	 * are compared null-safely.
	 */
	protected boolean deepEqualsData(AbstractTransfer me, Object o, boolean safe) {
		if (me == o) return true;
		// Both-null already returned true through the identity check, so reaching here with one
		// null means unequal.
		if (me == null || o == null) return false;
		if (!super.sameKind(me, o, safe)) return false;
		// The cast requires o to be an AbstractTransfer once the superclass check has passed.
		final AbstractTransfer other = (AbstractTransfer)o;

		if (me.dataSize != other.dataSize) return false;
		// Two null dataType values count as equal, while null against non-null does not; id below
		// follows the same rule.
		if (me.dataType == null) {
			if (other.dataType != null) return false;
		} else if (!me.dataType.equals(other.dataType)) return false;
		if (me.id == null) {
			if (other.id != null) return false;
		} else if (!me.id.equals(other.id)) return false;
		if (me.transferId != other.transferId) return false;
		return true;
	}
}
