/*
 * Incremental XML tokenizer: each call decodes a byte chunk and runs the characters through text,
 * tag name and attribute states. Text before a '<' is unescaped and written out, and on '>' the
 * tag name, two slash flags and the attribute map go to destination.parse. A handler that changes
 * state recurses into parseText with the unread rest.
 */
package server;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.util.HashMap;

class XmlStreamParser extends Parser {
	private static final int TEXT = 0;
	private static final int TAG_NAME = 1;
	private static final int ATTRIBUTES = 2;
	private static final int INVALID = 3;
	private final CharsetDecoder decoder;
	private int state = TEXT;

	/**
	 * Shared by all states for pending text, tag name or attribute parts; setState clears it, so
	 * content carries across chunks only within one state.
	 */
	private final Buffer buffer = BufferFactory.allocateDefault();
	// The first bytes of a character whose rest comes in the next read.
	private final ByteBuffer partial = ByteBuffer.allocate(16);

	// Current tag
	private boolean selfClosing;
	private String tagName;
	private final HashMap attributes = new HashMap();

	private boolean expectingAttrName;
	private String attrName;
	private boolean inValue;
	private char quoteChar;

	/**
	 * A '/' just before '>' tells "<a/>" (true) from "</a>" (false), since selfClosing is set for
	 * both.
	 */
	private char lastChar;

	public XmlStreamParser(final CharsetStreamDecoder decoder) {
		this.decoder = decoder.getDecoder();
	}

	@Override
	public StreamPhase state() {
		return StreamPhase.XmlStream;
	}

	/**
	 * Prepends the bytes left over from the last call, then decodes with endOfInput false so that
	 * a character split across chunks stays unread instead of failing. Output room is remaining ×
	 * maxCharsPerByte + 1, e.g. 11 chars for 10 bytes at 1.0.
	 */
	@Override
	public StreamPhase parse(final ByteBuffer byteBuffer, final CharsetStreamDecoder destination) throws CharacterCodingException {
		try {
			ByteBuffer input = byteBuffer;
			if (this.partial.position() > 0) {
				input = ByteBuffer.allocate(this.partial.position() + byteBuffer.remaining());
				input.put(this.partial.flip()).put(byteBuffer).flip();
				this.partial.clear();
			}
			final CharBuffer text = CharBuffer.allocate((int) (input.remaining() * this.decoder.maxCharsPerByte()) + 1);
			final CoderResult result = this.decoder.reset().decode(input, text, false);
			if (result.isError()) {
				result.throwException();
			}
			// Keeps the incomplete character's bytes for the next call; partial holds up to 16.
			this.partial.put(input);
			return parseText(text.flip(), destination);
		} catch (final Exception e) {
			Log.logException(e);
			throw e;
		}

	}

	@Override
	public StreamPhase parseText(final CharSequence text, final CharsetStreamDecoder destination) {
		// Handlers that switch state re-enter here with the remaining characters.
		switch (this.state) {
		case TEXT:
			return parseTextContent(text, destination);

		case TAG_NAME:
			return parseTagName(text, destination);
		case ATTRIBUTES:
			return parseAttributes(text, destination);
		case INVALID:
			return parseInvalid(text, destination);
		}

		return StreamPhase.XmlStream;
	}

	private StreamPhase parseInvalid(final CharSequence text, final CharsetStreamDecoder destination) {
		assert false;
		return null;
	}

	/**
	 * A name builds up until '=', whitespace outside values is skipped, and a quote opens a value
	 * that ends at the same quote. For example, " x = 'v'" stores x as "v" after unescaping.
	 */
	private StreamPhase parseAttributes(final CharSequence text, final CharsetStreamDecoder destination) {
		if (text.length() == 0) {
			return StreamPhase.XmlStream;
		}

		for (int i = 0; i < text.length(); i++) {
			final char ch = text.charAt(i);
			switch (ch) {
			default:
				if (this.expectingAttrName) {
					if (isWhitespace(ch)) {
						this.lastChar = ch;
						continue;
					}
					// Leaves the '>' or '/' unread for parseTagName; the tag name is already set,
					// so '>' keeps it.
					if (ch == '>' || ch == '/') {
						setState(TAG_NAME);
						return parseText(text.subSequence(i, text.length()), destination);
					}
					if (ch == '=') {
						this.attrName = this.buffer.toString();
						this.expectingAttrName = false;
						this.inValue = false;
						break;
					}
					this.buffer.append(ch);
				} else {
					if (this.inValue) {
						// Only the opening quote ends the value, so the other quote kind may
						// appear inside it.
						if (ch == this.quoteChar) {
							// add attribute
							this.attributes.put(this.attrName, XmlEscaper.unescape(this.buffer).toString());
							this.expectingAttrName = true;
							this.buffer.setLength(0);
						} else {
							this.buffer.append(ch);
						}
					} else {
						if (isWhitespace(ch)) {
							this.lastChar = ch;
							continue;
						}
						if (ch == '"' || ch == '\'') {
							this.quoteChar = ch;
							this.inValue = true;
							this.buffer.clear();
						} else {
							// Any other char before the opening quote is written to the
							// destination as text and fails when assertions are enabled.
							destination.writeText("Wrong char '" + ch +"'. expected ");
							assert false: "Wrong char '" + ch +"'. expected ";
						}
					}
				}
				break;
			}
			this.lastChar = ch;
		}
		return StreamPhase.XmlStream;
	}

	/**
	 * A '<' resets the name and attributes, any '/' sets selfClosing, and whitespace ends the name
	 * and moves to attributes.
	 */
	private StreamPhase parseTagName(final CharSequence text, final CharsetStreamDecoder destination) {
		if (text.length() == 0) {
			return StreamPhase.XmlStream;
		}
		for (int i = 0; i < text.length(); i++) {
			final char ch = text.charAt(i);
			switch (ch) {
			case '<':
				this.tagName = null;
				this.attributes.clear();
				break;

			case '/':
				this.selfClosing = true;
				break;

			case '>':
				// The name is set here only when no whitespace followed it, e.g. "<a>" takes "a"
				// from the buffer.
				if (this.tagName == null) {
					this.tagName = this.buffer.toString();
				}
				final StreamPhase error = destination.parse(this.selfClosing, this.lastChar == '/', this.tagName, this.attributes);
				// A non-null phase from the destination stops this chunk and is returned as is.
				if (error != null) {
					return error;
				}
				setState(TEXT);
				if (i + 1 < text.length()) {
					return parseText(text.subSequence(i + 1, text.length()), destination);
				}
				break;
			default:
				if (isWhitespace(ch)) {
					this.tagName = this.buffer.toString();
					setState(ATTRIBUTES);
					// The whitespace is re-read in attribute state, where it is skipped.
					return parseText(text.subSequence(i, text.length()), destination);
				}
				this.buffer.append(ch);
			}
			this.lastChar = ch;
		}
		return StreamPhase.XmlStream;
	}

	private boolean isWhitespace(final char ch) {
		return Character.isWhitespace(ch);
	}

	/**
	 * Characters accumulate across calls until '<'. The pending text is then unescaped, written
	 * and its copy released, and the '<' is re-read in tag state.
	 */
	private StreamPhase parseTextContent(final CharSequence text, final CharsetStreamDecoder destination) {
		for (int i = 0; i < text.length(); i++) {
			final char ch = text.charAt(i);
			if (ch == '<') {
				// flush pending text, then start a tag
				if (this.buffer.length() > 0) {
					final Buffer unescaped = BufferFactory.allocateFromString(XmlEscaper.unescape(this.buffer).toString());
					destination.write(unescaped);
					unescaped.release();
				}
				setState(TAG_NAME);
				return parseText(text.subSequence(i, text.length()), destination);
			}
			this.buffer.append(ch);
		}

		return StreamPhase.XmlStream;
	}

	/**
	 * The attribute map is not reset here; it is cleared only on '<'.
	 */
	private void setState(final int state) {
		this.state = state;
		// reset
		this.buffer.clear();
		this.selfClosing = false;

		this.expectingAttrName = true;
		this.inValue = false;
	}

	@Override
	public synchronized void free() {
		if (this.buffer != null) {
			this.buffer.release();
		}
	}
}
