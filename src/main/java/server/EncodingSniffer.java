package server;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;

/**
 * Detects the charset of a byte stream from its first four bytes or its XML declaration, then
 * decodes later bytes one at a time. Results are read through hasRemaining and next.
 */
public class EncodingSniffer {
	
	private final CharBuffer charBuffer;
	// Holds the bytes of one character still being decoded; four bytes cover the longest UTF-8,
	// UTF-16 or UTF-32 sequence.
	private final ByteBuffer byteBuffer = ByteBuffer.allocate(4);

	private String encodingName;

	private int bomBits = 0;
	private boolean declSeen;
	private CharsetDecoder decoder;
	
	public EncodingSniffer() {
		// Also caps the XML declaration length, since a full buffer ends the declaration scan.
		this.charBuffer = CharBuffer.allocate(128); 
	}
	
	public boolean hasRemaining() {
		return charBuffer.hasRemaining();
	}
	
	public char next() {
		return charBuffer.get();
	}
	
	/**
	 * Decodes a single byte with the detected charset.
	 * Returns true once a decoded character is available.
	 */
	public boolean decodeByte(byte b) {
		// Input buffer holds the bytes not yet decoded, followed by b. A char buffer limit of 2
		// lets the decoder produce one character per call, or a surrogate pair for one beyond the
		// BMP.
		byteBuffer.compact();
		byteBuffer.put(b);
		byteBuffer.flip();
		charBuffer.clear();
		charBuffer.limit(2);
		CoderResult result = decoder.decode(byteBuffer, charBuffer, false);
		if(result.isError()) {
			// Bytes that cannot be decoded are dropped.
			byteBuffer.position(byteBuffer.position() + result.length());
		}
		if(charBuffer.position() > 0) {
			charBuffer.flip();
			return true;
		} else {
			// need more data
			return false;
		}
	}
	
	private boolean sniffByte(int bb) {
		
		if(charBuffer.position() < 4) {
			// Bytes build up big-endian, e.g. EF BB BF 3C gives 0xEFBBBF3C.
			bomBits = (bomBits << 8) | bb;
			charBuffer.put((char)bb);
			if(charBuffer.position() < 4) {
				return false;
			}
		} else if(declSeen) {
			char c = (char) bb;
			charBuffer.put(c);
			if(c == '>' || !charBuffer.hasRemaining()) {
				int eLen = charBuffer.position();
				String decl = new String(charBuffer.array(), 0, eLen);
				String encoding = "UTF-8";
				int idx = decl.indexOf("encoding");
				if (idx != -1) {
					// The value runs from the first quote after "encoding" to the next quote of
					// the same kind. With none found, UTF-8 is used.
					while (idx < eLen && decl.charAt(idx) != '\"' && decl.charAt(idx) != '\'') {
						idx++;
					}
					if (idx < eLen) {
						int end = decl.indexOf(decl.charAt(idx++), idx);
						if (end != -1) {
							encoding = decl.substring(idx, end);
						}
					}
				}
				setEncoding(encoding);
				return true;
			}
			return false;
		}
		
		// For BOM cases the limit is 0, so the BOM is dropped. For cases that start with '<', the
		// chars already consumed are rewritten as decoded characters.
		switch(bomBits) {
			case 0x0000FEFF:
				encodingName = "UTF-32BE";
				charBuffer.position(0);
				charBuffer.limit(0);
				break;
			case 0x003c003F:
				encodingName = "UTF-16BE";
				charBuffer.put(0, '<');
				charBuffer.put(1, '?');
				charBuffer.position(2);
				charBuffer.limit(2);
				break;
			case 0x0000003C:
				encodingName = "UTF-32BE";
				charBuffer.put(0, '<');
				charBuffer.position(1);
				charBuffer.limit(1);
				break;
			case 0x3C3F786D: //  XML in ASCII/UTF-8/ANSI ?
				// No charset is set yet. The four bytes stay in charBuffer, so the declaration
				// string includes them.
				declSeen = true;
				return false;
			case 0xFFFE0000:
				encodingName = "UTF-32LE";
				charBuffer.position(0);
				charBuffer.limit(0);
				break;
			case 0x3C000000:
				encodingName = "UTF-32LE";
				charBuffer.put(0, '<');
				charBuffer.position(1);
				charBuffer.limit(1);
				break;
			case 0x3C003F00:
				encodingName = "UTF-16LE";
				charBuffer.put(0, '<');
				charBuffer.put(1, '?');
				charBuffer.position(2);
				charBuffer.limit(2);
				break;
			default:
				// The two bytes after a two-byte BOM form one character, e.g. FF FE 41 00 gives
				// 0x0041.
				if ((bomBits & 0xFFFF0000) == 0xFEFF0000) { // UTF-16BE
					encodingName = "UTF-16BE";
					charBuffer.put(0, (char)((charBuffer.get(2) << 8) | charBuffer.get(3)));
					charBuffer.position(1);
					charBuffer.limit(1);
				} else if ((bomBits & 0xFFFF0000) == 0xFFFE0000) { // UTF-16LE
					encodingName = "UTF-16LE";
					charBuffer.put(0, (char)((charBuffer.get(3) << 8) | charBuffer.get(2)));
					charBuffer.position(1);
					charBuffer.limit(1);
				} else if ((bomBits & 0xFFFFFF00) == 0xEFBBBF00) { // UTF-8
					encodingName = "UTF-8";
					charBuffer.put(0, charBuffer.get(3));
					charBuffer.position(1);
					charBuffer.limit(1);
				}
				break;
		}

		// With no match, UTF-8 is assumed and the four chars are kept as read.
		if (encodingName == null) {
			encodingName = "UTF-8";
		}
		setEncoding(encodingName);
		return true;
	}
	
	private void setEncoding(String encoding) {
			this.encodingName = encoding;
			this.decoder = Charset.forName(encoding).newDecoder();
			// No bytes are pending for the new decoder.
			byteBuffer.limit(0);
	}

	/**
	 * Get the characters.<br>
	 * This method can only be invoked after {@link #decodeByte(byte)} or {@link #sniffByte(int)}.
	 */
	public String getChars() {
		return charBuffer.toString();
	}

	public boolean feedByte(byte b) {
		if(encodingName == null) {
			// The mask keeps the value in 0..255, so negative bytes don't sign-extend into
			// bomBits.
			if(sniffByte(b & 0xFF)) {
				charBuffer.flip();
				return true;
			} else {
				return false;
			}
		} else {
			return decodeByte(b);
		}
	}

	public CharsetDecoder getDecoder() {
		// Before detection, a new UTF-8 decoder is returned on each call and not stored.
		return decoder == null ? Charset.forName("UTF-8").newDecoder() : decoder;
	}
}
