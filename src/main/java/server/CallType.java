/*
 * Defines a fixed set of call kinds, each a named constant with a one-byte code, and converts them
 * to and from their wire and text forms. read and write carry the raw byte through a stream.
 * appendTo and parse use a decimal text whose scale depends on the connection options. fromCode
 * maps a code back to the shared constant, and the constructor is private, so instances can be
 * compared by identity.
 */
package server;

import java.io.IOException;

public class CallType extends OutboundWriter {
	private static final byte CODE_NORMAL = 0;
	private static final byte CODE_BARGE = 1;
	private static final byte CODE_VOICEMAIL = 2;
	private static final byte CODE_PARK = 3;
	private static final byte CODE_PARKER = 4;	
	private static final byte CODE_GROUP= 5;	
	public static final CallType NORMAL = new CallType("normal", CODE_NORMAL);
	public static final CallType BARGE = new CallType("barge", CODE_BARGE);
	public static final CallType VOICEMAIL = new CallType("voicemail", CODE_VOICEMAIL);
	public static final CallType PARKER = new CallType("parker", CODE_PARKER);
	public static final CallType PARK = new CallType("park", CODE_PARK);
	public static final CallType GROUP = new CallType("group", CODE_GROUP);
	
	public final String type;
	private final byte code;

	/**
	 * Consumes exactly one byte, the inverse of write.
	 */
	static CallType read(final StreamDataReader reader) throws IOException {
		return fromCode(reader.readByte());
	}

	/**
	 * An unknown code trips the assertion when assertions are enabled and otherwise falls back to
	 * NORMAL, so code 9 yields NORMAL.
	 */
	private static CallType fromCode(final int code) {
		switch(code) {
			case CODE_NORMAL: return NORMAL;
			case CODE_BARGE: return BARGE;
			case CODE_VOICEMAIL: return VOICEMAIL;
			case CODE_PARK: return PARK;
			case CODE_PARKER: return PARKER;
			case CODE_GROUP: return GROUP;
			default:
				assert false;
		}
		return NORMAL;
	}

	private CallType(final String type, final byte code) {
		this.type = type;
		this.code = code;
	}

	@Override
	public String toString() {
		return type;
	}

	/**
	 * Each call allocates its own buffer, so separate calls share no builder.
	 */
	public String format(ConnectionInfo escapeOptions) {
		final Buffer builder = BufferFactory.allocateDefault();
		appendTo(builder, escapeOptions);
		return builder.asString();
	}

	public void appendTo(final Buffer buffer, ConnectionInfo options) {
		// HUD connections get the bare code and others get the code times ten, so GROUP becomes
		// "5" or "50".
		if (options.isHud()) {
			buffer.append((int) code);
		} else {
		    buffer.append(code * 10);
		}
	}

    @Override
	public void write(final PacketWriter output) throws IOException {
		output.writeByte(code);
	}

	/**
	 * Reads the string in the form that appendTo writes for the same options, so "3" (compact) or
	 * "30" gives PARK. Non-numeric input throws NumberFormatException.
	 */
	public static CallType parse(final String string, final ConnectionInfo options) {
		final int value = Integer.parseInt(string);
		return fromCode(options.isHud() ? value : value / 10);
	}

}
