/*
 * First phase of an incoming stream, handled in two steps. Bytes first go to an EncodingSniffer.
 * Once it decides, sniffed text of "<str" means there is no prolog: the parent gets a UTF-8
 * decoder and those four characters as pending text, and the phase moves to XmlStream. Otherwise
 * the sniffed decoder is installed and the scanner dropped. Later calls then decode input into the
 * buffer until "?>" appears, and any text after it is handed to the parent as pending.
 */
package server;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

/**
 * The very first state of incoming XMPP stream
 */
class XmlPrologParser extends Parser {

	/**
	 * Stays non-null until an encoding is chosen outside the "<str" case; parse uses it to pick
	 * the step.
	 */
	EncodingSniffer scanner = new EncodingSniffer();
	private Buffer buffer;
	private CharsetDecoder decoder;

	public XmlPrologParser(CharsetStreamDecoder decoder) {
	}

	@Override
	public StreamPhase state() {
		return StreamPhase.XmlProlog;
	}

	@Override
	public StreamPhase parse(ByteBuffer input, CharsetStreamDecoder parent) throws CharacterCodingException {
		if (scanner != null)
			return sniffEncoding(input, parent);
		return parseProlog(input, parent);
	}

	private StreamPhase parseProlog(ByteBuffer input, CharsetStreamDecoder parent) throws CharacterCodingException {
		while (true) {
			// i must be above zero, so text that starts with "?>" does not end the prolog. For
			// "<?xml version='1.0'?><stream", i is 19 and i + 2 is 21, so the seven characters
			// "<stream" after it become pending.
			int i = buffer.indexOf("?>");
			if (i > 0) {
				if (i + 2 != buffer.length())
					parent.setPending(buffer.subSequence(i + 2, buffer.length()));
				return StreamPhase.XmlStream;
			}
			// When input runs out with no "?>" yet, the phase stays XmlProlog and the buffer keeps
			// the text for the next call.
			if (!input.hasRemaining())
				break;
			// CharsetDecoder.decode consumes all remaining bytes of input in one call.
			buffer.append(decoder.decode(input).toString());
		}
		return StreamPhase.XmlProlog;
	}

	private StreamPhase sniffEncoding(ByteBuffer input, CharsetStreamDecoder parent) {
		while (input.hasRemaining()) {
			// Sniffing stops as soon as feedByte returns true; bytes left in input after that are
			// not read by this call.
			if (scanner.feedByte(input.get())) {
				buffer = BufferFactory.allocateFromString(scanner.getChars());
				if (buffer.length() == 4 && buffer.toString().equals("<str")) {
					decoder = Charset.forName("UTF-8").newDecoder();
					parent.setDecoder(decoder);
					parent.setPending(buffer.toString());
					return StreamPhase.XmlStream;
				}
				decoder = scanner.getDecoder();
				parent.setDecoder(decoder);
				scanner = null;

				return StreamPhase.XmlProlog;
			}
		}
		return StreamPhase.XmlProlog;
	}

	@Override
	public void free() {
		if (buffer != null)
			buffer.release();
	}

}
