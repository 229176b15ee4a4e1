/*
 * Holds a list of conference-room addresses with a version stamp and converts it to and from XML.
 * readContent fills the list from "id" children of an "ids" element, and writeContent emits the
 * same shape under the same "ts" attribute. toDebugString renders the list for logs, serialization
 * goes to a shared serializer singleton, and shouldSend keeps the element from being sent to any
 * session.
 */
package server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ConferenceRoomList extends AbstractStateHolder {
	/**
	 * Raw list of ExtensionAddress values; it stays null until readContent runs or a caller sets
	 * it, and writeContent needs it non-null.
	 */
	public List conferenceRooms;
	public VersionStamp roomListStamp;

	@Override
	public String toDebugString() {
		Buffer sb = BufferFactory.allocateDefault();
		sb.append(super.toDebugString());
		// A null or empty list adds nothing, so the result is just the superclass text.
		if (conferenceRooms != null && !conferenceRooms.isEmpty()) {
			sb.append(" conference rooms="); //$NON-NLS-1$
			for (Iterator i = conferenceRooms.iterator(); i.hasNext();) {
				// Each entry is preceded by "|" and one more "|" closes the list, so two rooms
				// give " conference rooms=|a:1|b:2|".
				sb.append("|").append((ExtensionAddress)i.next()); //$NON-NLS-1$
			}
			sb.append("|"); //$NON-NLS-1$
		}
		return sb.asString();
	}

	@Override
	public ObjectSerializer getSerializer() {
		return getTypedSerializer();
	}

	@Override
	public ConferenceRoomListSerializer getTypedSerializer() {
		return ConferenceRoomListSerializer.INSTANCE;
	}

	@Override
	protected void readContent(StanzaBase reader) {
		roomListStamp = reader.connection.getDate("ts"); //$NON-NLS-1$
		Collection kids = reader.connection.getChildElements();
		// An existing list is appended to, not replaced, so reading into the same object twice
		// accumulates entries.
		if (conferenceRooms == null)
			conferenceRooms = new ArrayList();
		for (Iterator i = kids.iterator(); i.hasNext();) {
			XmlElement child = (XmlElement)i.next();
			Collection grandKids = child.getChildElements();
			String name = child.name;
			// Only "ids" children are inspected, and within them only "id" elements; any other
			// element is skipped without error.
			if (name.equals("ids")) { //$NON-NLS-1$
				for (Iterator j = grandKids.iterator(); j.hasNext();) {
					XmlElement grandchild = (XmlElement)j.next();
					name = grandchild.name;
					if (name.equals("id")) { //$NON-NLS-1$
						ExtensionAddress id = grandchild.getQueueTarget("address"); //$NON-NLS-1$
						conferenceRooms.add(id);
					}
				}
			}
		}
	}

	@Override
	protected void writeContent(XmlWriter writer) {
		writeHeader(writer);
		writer.writeAttribute("ts", roomListStamp); //$NON-NLS-1$
		writer.endElement();
		writer.openTag("ids").endElement(); //$NON-NLS-1$
		for (Iterator i = conferenceRooms.iterator(); i.hasNext();) {
			ExtensionAddress id = (ExtensionAddress)i.next();
			writer.openTag("id").writeAttribute("address", id).closeDocument(); //$NON-NLS-1$ //$NON-NLS-2$
		}
		writer.closeTag("ids"); //$NON-NLS-1$
		writeFooter(writer);
	}

	@Override
	public boolean shouldSend(ConnectionInfo self) {
		// Always false, so restricted (mobile) sessions never get this element.
		return false;
	}
}
