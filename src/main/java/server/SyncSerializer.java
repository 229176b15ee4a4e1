/*
 * Serializer for Sync events. The base NotifyType fields are written and read first, then the
 * model version stamp, so both directions must keep that order. Equality checks the base kind
 * first and then compares the stamps, and two null stamps count as equal. The abstract read, write
 * and sameKind entry points cast to ModelState and delegate to the typed methods.
 */
package server;

import java.io.IOException;

public class SyncSerializer extends NotifyType {
	public final static SyncSerializer INSTANCE = new SyncSerializer();

	public void readFromStream(final ModelState alert, final RecordInput input, final int version) throws IOException {
		super.read(alert, input, version);
		alert.model = input.readVersionStamp();
	}

	public void writeToStream(final ModelState alert, final PacketWriter output) throws IOException {
		super.write(alert, output);
		output.writeVersionStamp(alert.model);
	}

	protected boolean equalsFields(final ModelState alert, final Object obj, final boolean strict) {
		if (alert == obj)
			return true;
		if (alert != null && obj != null) {
			if (!super.sameKind(alert, obj, strict))
				return false;
			final ModelState sync = (ModelState) obj;
			// A null stamp matches only another null stamp, so equalsStamp is only called on a
			// non-null one.
			if (alert.model == null) {
				if (sync.model != null)
					return false;
			} else if (!alert.model.equalsStamp(sync.model))
				return false;
			return true;
		} else
			return false;
	}

	@Override
	public int getVersion() {
		return 0;
	}

	@Override
	public ModelState createEmpty() {
		return new ModelState();
	}

	@Override
	public String getEventName() {
		return "Sync";
	}

	@Override
	protected boolean sameKind(final AbstractEvent arg0, final Object arg1, final boolean arg2) {
		return equalsFields((ModelState) arg0, arg1, arg2);
	}

	@Override
	public void write(final AbstractEvent v, final PacketWriter out) throws IOException {
		writeToStream((ModelState) v, out);

	}

	@Override
	public void read(final AbstractEvent v, final RecordInput in, final int ver) throws IOException {
		readFromStream((ModelState) v, in, ver);
	}
}
