package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The calls waiting in one queue (SnapshotNode): the queue id and, for each call, its event
 * (ResumableSessionNode: the call's id and the queue id). It goes to the servers and the HUD
 * clients, except restricted (mobile) ones, as shouldSend says.
 */
public class SnapshotEvent extends AbstractStateHolder {
	public ExtensionAddress settings;
	public List entries;

	@Override
	public ObjectSerializer getSerializer() {
		return getTypedSerializer();
	}

	@Override
	public Serializer getTypedSerializer() {
		return Serializer.INSTANCE;
	}

	@Override
	protected void readContent(StanzaBase reader) {
		settings = reader.connection.getQueueTarget("qid"); //$NON-NLS-1$
		entries = new ArrayList();
		Collection kids = reader.connection.getChildElements();
		for (Iterator i = kids.iterator(); i.hasNext();) {
			XmlElement child = (XmlElement)i.next();
			if (child.name.equals("calls")) { //$NON-NLS-1$
				for (Iterator j = child.getChildElements().iterator(); j.hasNext();) {
					XmlElement call = (XmlElement)j.next();
					if (call.name.equals("call")) { //$NON-NLS-1$
						entries.add(entryFor(call.getVersionedId("fcd"))); //$NON-NLS-1$
					}
				}
			}
		}
	}

	private ResumableSessionNode entryFor(VersionedId call) {
		ResumableSessionNode entry = new ResumableSessionNode();
		entry.fcdNode = call;
		entry.qid = settings;
		return entry;
	}

	@Override
	protected void writeContent(XmlWriter writer) {
		writeHeader(writer);
		writer.writeAttribute("qid", settings); //$NON-NLS-1$
		writer.endElement();
		writer.openTag("calls").endElement(); //$NON-NLS-1$
		for (Iterator i = entries.iterator(); i.hasNext();) {
			ResumableSessionNode entry = (ResumableSessionNode)i.next();
			writer.openTag("call").writeVersionedId("fcd", entry.fcdNode).closeDocument(); //$NON-NLS-1$ //$NON-NLS-2$
		}
		writer.closeTag("calls"); //$NON-NLS-1$
		writeFooter(writer);
	}

	@Override
	public boolean shouldSend(ConnectionInfo self) {
		return false;
	}

	/**
	 * The binary form: the base fields, the queue id, the number of calls and each call's id.
	 */
	public static class Serializer extends NotifyType {
		public static final Serializer INSTANCE = new Serializer();

		@Override
		public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
			super.read(e, in, v);
			SnapshotEvent s = (SnapshotEvent)e;
			s.settings = in.readExtensionAddress();
			int n = in.readInt();
			s.entries = new ArrayList(n);
			for (int i = 0; i < n; i++) {
				s.entries.add(s.entryFor(in.readVersionedId()));
			}
		}

		@Override
		public void write(AbstractEvent e, PacketWriter out) throws IOException {
			super.write(e, out);
			SnapshotEvent s = (SnapshotEvent)e;
			out.writeExtensionAddress(s.settings);
			out.writeInt(s.entries.size());
			for (Iterator i = s.entries.iterator(); i.hasNext();) {
				out.writeVersionedId(((ResumableSessionNode)i.next()).fcdNode);
			}
		}

		@Override
		protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
			if (e1 == o)
				return true;
			if (e1 == null || o == null)
				return false;
			if (!super.sameKind(e1, o, a))
				return false;
			SnapshotEvent s1 = (SnapshotEvent)e1;
			SnapshotEvent s2 = (SnapshotEvent)o;
			return java.util.Objects.equals(s1.settings, s2.settings) && java.util.Objects.equals(s1.entries, s2.entries);
		}

		@Override
		public int getVersion() {
			return 0;
		}

		@Override
		public SnapshotEvent createEmpty() {
			return new SnapshotEvent();
		}

		@Override
		public String getEventName() {
			return "QueueSnapshot"; //$NON-NLS-1$
		}
	}
}
