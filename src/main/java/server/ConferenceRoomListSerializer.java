package server;

import java.io.IOException;

/**
 * Serializes ConferenceRoomList as the base fields, then the room addresses, then the timestamp.
 */
public class ConferenceRoomListSerializer extends NotifyType {
	public static final ConferenceRoomListSerializer INSTANCE = new ConferenceRoomListSerializer();

	/**
	 * The read order must mirror writeList: base fields, rooms, timestamp.
	 */
	public void readList(final ConferenceRoomList list, final RecordInput in, final int version) throws IOException {
		super.read(list, in, version);
		list.conferenceRooms = in.readExtensionAddresses();
		list.roomListStamp = in.readVersionStamp();
	}

	public void writeList(final ConferenceRoomList list, final PacketWriter out) throws IOException {
		super.write(list, out);
		out.writeExtensionAddresses(list.conferenceRooms);
		out.writeVersionStamp(list.roomListStamp);
	}

	/**
	 * Rooms are compared without regard to order; two null lists or stamps count as equal.
	 */
	protected boolean equalsList(final ConferenceRoomList list, final Object obj, final boolean strict) {
		if (list == obj)
			return true;
		if (list == null || obj == null)
			return false;
		if (!super.sameKind(list, obj, strict))
			return false;
		final ConferenceRoomList other = (ConferenceRoomList) obj;
		if (!sameElements(list.conferenceRooms, other.conferenceRooms))
			return false;
		if (list.roomListStamp == null)
			return other.roomListStamp == null;
		return list.roomListStamp.equalsStamp(other.roomListStamp);
	}

	@Override
	public int getVersion() {
		return 0;
	}

	@Override
	public ConferenceRoomList createEmpty() {
		return new ConferenceRoomList();
	}

	@Override
	public String getEventName() {
		return "ConferenceRoomList";
	}

	@Override
	protected boolean sameKind(final AbstractEvent event, final Object obj, final boolean strict) {
		return equalsList((ConferenceRoomList) event, obj, strict);
	}

	@Override
	public void write(final AbstractEvent event, final PacketWriter out) throws IOException {
		writeList((ConferenceRoomList) event, out);
	}

	@Override
	public void read(final AbstractEvent event, final RecordInput in, final int version) throws IOException {
		readList((ConferenceRoomList) event, in, version);
	}
}
