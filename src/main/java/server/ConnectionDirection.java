/*
 * Four fixed direction values, each with a long name and a one-letter code, and each registered by
 * its code in a static map as it is built. Values travel in two text forms: parse and appendTo use
 * the letter when the format is HUD and the name otherwise, while read and write always use the
 * name. Equality and hashing depend only on the name.
 */
package server;

import java.io.IOException;
import java.util.HashMap;

public class ConnectionDirection extends OutboundWriter {

	/**
	 * This map must be declared above the constants, because static initializers run top to bottom
	 * and each constructor writes into it.
	 */
	private final static HashMap BY_CODE = new HashMap();

	public final static ConnectionDirection INBOUND = new ConnectionDirection(
			"inbound", 'i');
	public final static ConnectionDirection OUTBOUND = new ConnectionDirection(
			"outbound", 'o');
	public final static ConnectionDirection UNKNOWN = new ConnectionDirection(
			"unknown", 'u');
	public final static ConnectionDirection ATTACHED = new ConnectionDirection(
			"attached", 'a');

	private final String type;
	private final String codeString;
	private final char code;

	static final ConnectionDirection read(RecordInput in) throws IOException {
		String s = in.readUTF();
		return fromName(s);
	}

	private static ConnectionDirection fromName(String name) {
		if (INBOUND.type.equals(name)) {
			return INBOUND;
		}
		if (OUTBOUND.type.equals(name)) {
			return OUTBOUND;
		}
		if (UNKNOWN.type.equals(name)) {
			return UNKNOWN;
		}
		if (ATTACHED.type.equals(name)) {
			return ATTACHED;
		}
		// An unknown name trips the assertion when assertions are on; otherwise it falls back to
		// UNKNOWN.
		assert false;
		return UNKNOWN;
	}

	private ConnectionDirection(String cd, char code) {
		this.type = cd;
		this.code = code;
		this.codeString = Character.toString(code);

		BY_CODE.put(codeString, this);
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		ConnectionDirection other = (ConnectionDirection) obj;
		if (type == null) {
			if (other.type != null) {
				return false;
			}
		} else if (!type.equals(other.type)) {
			return false;
		}
		return true;
	}

	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	public String toString() {
		return type;
	}

	void write(PacketWriter out) throws IOException {
		out.writeUTF(type);
	}

	/**
	 * Inbound and outbound swap with each other, while unknown and attached map to themselves.
	 */
	public ConnectionDirection opposite() {
		if (this == OUTBOUND) {
			return INBOUND;
		}
		if (this == INBOUND) {
			return OUTBOUND;
		}
		if (this == UNKNOWN) {
			return UNKNOWN;
		}
		if (this == ATTACHED) {
			return ATTACHED;
		}
		return null;
	}

	public static ConnectionDirection parse(String value, ConnectionInfo format) {
		if (format.isHud()) {
			// In the HUD form, a letter other than i, o, u or a yields null.
			return (ConnectionDirection) BY_CODE.get(value);
		}
		return fromName(value);
	}

	public void appendTo(Buffer buffer, ConnectionInfo format) {
		if (format.isHud()) {
			buffer.append(code);
		} else {
			buffer.appendValue(type);
		}
	}

}
