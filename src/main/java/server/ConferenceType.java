package server;

import java.io.IOException;

/**
 * What kind of call a call session is: a plain call, a conference (MeetMe), a queue call or a
 * group call. On the wire it is one byte with no null flag, so it must never be null there.
 */
public class ConferenceType extends OutboundWriter {
	private static final byte CODE_NORMAL = 0;
	private static final byte CODE_CONFERENCE = 1;
	private static final byte CODE_QUEUE = 2;
	private static final byte CODE_GROUP = 3;
	public static final ConferenceType NORMAL = new ConferenceType("normal", CODE_NORMAL);
	public static final ConferenceType CONFERENCE = new ConferenceType("conference", CODE_CONFERENCE);
	public static final ConferenceType QUEUE = new ConferenceType("queue", CODE_QUEUE);
	public static final ConferenceType GROUP = new ConferenceType("group", CODE_GROUP);

	public final String type;
	private final byte code;

	private ConferenceType(final String type, final byte code) {
		this.type = type;
		this.code = code;
	}

	static ConferenceType read(final RecordInput reader) throws IOException {
		final byte code = reader.readByte();
		switch (code) {
			case CODE_NORMAL: return NORMAL;
			case CODE_CONFERENCE: return CONFERENCE;
			case CODE_QUEUE: return QUEUE;
			case CODE_GROUP: return GROUP;
			default:
				throw new IOException("Unknown conference type: " + code);
		}
	}

	/**
	 * The kind of that name (the XML form, toString), or null.
	 */
	static ConferenceType forType(final String type) {
		for (final ConferenceType kind : new ConferenceType[] {NORMAL, CONFERENCE, QUEUE, GROUP}) {
			if (kind.type.equals(type)) {
				return kind;
			}
		}
		return null;
	}

	@Override
	void write(final PacketWriter output) throws IOException {
		output.writeByte(code);
	}

	@Override
	public String toString() {
		return type;
	}
}
