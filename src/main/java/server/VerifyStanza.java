/*
 * A packet handler that writes one self-closing dialback verify element, with escaped to, from and
 * id attributes and a type of valid or invalid, then flushes the writer.
 */
package server;

class VerifyStanza extends PacketHandler {

	final DialbackVerifyHandler owner;
	final String to;
	final boolean valid;
	final String from;
	final String id;

	VerifyStanza(DialbackVerifyHandler owner, String to, boolean valid,
			String from, String id) {
		this.owner = owner;
		this.to = to;
		this.valid = valid;
		this.from = from;
		this.id = id;
	}

	public void writeStanza(XmlWriter packet) {
		// The element is built by string concatenation, so each value is escaped first; an
		// unescaped quote in from or id would end the attribute early.
		packet.write("<db:verify to=\"" + escapeAttribute(to) + "\""
				+ " type=\"" + (valid ? "valid" : "invalid") + "\" from=\""
				+ escapeAttribute(from) + "\"" + " id=\""
				+ escapeAttribute(id) + "\"/>");
		packet.flush();
	}

	/**
	 * Escapes the five XML special characters, so a<b becomes a&lt;b. A null value becomes the
	 * text null.
	 */
	private static String escapeAttribute(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * The flusher must be an XmlWriter, or the cast throws ClassCastException.
	 */
	public void handle(BufferFlusher out) {
		writeStanza((XmlWriter) out);
	}

}
