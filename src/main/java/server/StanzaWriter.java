/*
 * Base writer that builds one stanza's XML in an inherited char buffer, encodes it with the given
 * CharsetEncoder, and hands the bytes to a JobCallback connection as PacketBuffers. Subclasses
 * fill the buffer in writeContent, which encodeAndSend calls before encoding. A persistent result
 * handler receives packets through onRejected instead of the connection. The writing flag is set
 * only while connection.write runs, and the buffer is cleared after every encodeAndSend.
 */
package server;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

public abstract class StanzaWriter extends AbstractXmlWriter implements XmlWriter {

	private final JobCallback connection;
	protected final Channel context;
	private boolean enabled;
	private boolean writing;
	
	public StanzaWriter(CharsetEncoder encoder, JobCallback connection, Channel context) {
		
		// Passes 1024 (256 << 2) to the parent constructor.
		super(encoder, 256 << 2);
		
		this.connection = connection;
		this.context = context;
		this.enabled = true;
	}

	@Override
	public ConnectionInfo getFormat() {
		return context.getConnectionInfo();
	}

	@Override
	public boolean isActive() {
		return context.isConnected();
	}

	@Override
	public XmlWriter writeAddressed(Jid to, Jid from) {
		return addressed(to, from, false);
	}

	/**
	 * The cast lets the from attribute chain on the AbstractXmlWriter returned after writing to.
	 */
	@Override
	public XmlWriter addressed(Jid to, Jid from, boolean skipsIllegalDTIs) {
		((AbstractXmlWriter) attribute("to", to, skipsIllegalDTIs)).attribute("from", from, skipsIllegalDTIs);
		return this;
	}

	@Override
	public XmlWriter writeStreamError(String message) {
		// Appends a stream:error element with a fixed condition and the message as its text, all
		// through writeRaw.
		writeRaw("<stream:error>");
		writeRaw("<defined-condition xmlns='urn:ietf:params:xml:ns:xmpp-streams'/>");
		writeRaw("<text xmlns='urn:ietf:params:xml:ns:xmpp-streams' xml:lang='en'>");
		writeRaw(message);
		writeRaw("</text>");
		writeRaw("</stream:error>");
		return this;
	}

	@Override
	public XmlWriter build() {
		// Appends only the closing stream tag; nothing is sent until a flush or encodeAndSend.
		writeRaw("</stream:stream>");
		return this;
	}

	@Override
	public void flush() {
		if (isClosed()) {
			return;
		}
		encodeAndSend(0, null, false, null);
	}

	/**
	 * A null connection counts as closed, so flush and encodeAndSend then do nothing.
	 */
	private boolean isClosed() {
		return connection == null || connection.isClosed();
	}

	@Override
	public void encodeAndSend(long nano, ItemHandler itemHandler, boolean savable, PacketHandler resultHandler) {
		try {
			if(isClosed()) {
				return;
			}
			// A call that arrives while sendPacket is inside connection.write finds writing set
			// and clears the buffer before writeContent refills it.
			boolean worker = this.writing;
			if(worker) {
				resetBuffer();
			}
			try {
				writeContent(buffer);
				// When the writer is disabled, packets bypass the result handler.
				if(!isEnabled()) {
					resultHandler = null;
				}
				
				CharBuffer cb = CharBuffer.wrap(buffer.array(), 0, buffer.length());

				// The byte buffer starts at 110% of the char count, so 100 chars ask for 110
				// bytes. An empty buffer asks for 0 and sends an empty packet.
				int sz = (int)(cb.remaining() * 1.1);
				ByteBuffer bb = TieredByteBufferPool.INSTANCE.allocate(sz);
					
				if(sz == 0 && cb.remaining() == 0) {
					bb.flip();
					PacketBuffer pb = new PacketBuffer(bb, nano, itemHandler);
					if(resultHandler == null || !resultHandler.isPersistent()) {
						sendPacket(pb);
					} else {
						resultHandler.onRejected(pb);
						resultHandler.accepts(connection);
					}
					pb.pinned = savable;
					return;
				}
					
				// Resets the encoder so state left from an earlier stanza does not carry into this
				// one.
				encoder.reset();
				
				for (;;) {
					// Once the input is consumed, UNDERFLOW is assumed and the encoder is flushed.
					// Only when the flush also underflows is the last packet sent with the
					// caller's nano.
					CoderResult result = cb.hasRemaining() ? encoder.encode(cb, bb, true) : CoderResult.UNDERFLOW;
					if (result.isUnderflow()) {
						result = encoder.flush(bb);
					}
					if (result.isUnderflow()) {
						bb.flip();
						PacketBuffer pb = new PacketBuffer(bb, nano, itemHandler);
						pb.pinned = savable;
						if(resultHandler == null || !resultHandler.isPersistent()) {
							sendPacket(pb);
						} else {
							resultHandler.onRejected(pb);
							resultHandler.accepts(connection);
						}
						return;
					} else if (!result.isOverflow()) {
						// find exception
						TieredByteBufferPool.INSTANCE.release(bb);
						result.throwException();
						throw new IOException("cr.throwException() find impossible state");
					} else {
						// On overflow, the filled buffer goes out as its own packet with nano 0. A
						// larger one of 2 * sz + 1 bytes is then taken, for example 110 to 221,
						// and encoding resumes.
						bb.flip();
						PacketBuffer pb = new PacketBuffer(bb, 0, itemHandler);
						if(resultHandler == null || !resultHandler.isPersistent()) {
							sendPacket(pb);
						} else {
							resultHandler.onRejected(pb);
						}
						sz = sz * 2 + 1;
						bb = TieredByteBufferPool.INSTANCE.allocate(sz);
					}
				}
			} finally {
				resetBuffer();
			}
		} catch (Throwable t) {
			// Checked exceptions, such as the IOException above, leave through sneakyThrow without
			// being declared.
			throw sneakyThrow(t);
		}
	}

	private void resetBuffer() {
		// A buffer that grew past 256 is reinitialized to 256, so one large stanza does not keep a
		// large buffer; smaller ones just have their length cleared.
		if (buffer.capacity() > 256) {
			buffer.initialize(256);
		} else {
			buffer.setLength(0);
		}
	}

	/**
	 * Override it to write the packet for sub class
	 */
	protected void writeContent(Buffer buffer) {
		
	}

	private void sendPacket(PacketBuffer packet) {
		try {
			// writing is cleared in finally, so a throwing write does not leave later calls
			// clearing the buffer on entry.
			this.writing = true;
			connection.write(packet);
		} finally {
			this.writing = false;
		}
	}

	@Override
	public void writeIqHeader(Jid from, Jid to, String id, String type) {
		// Each non-null argument becomes an attribute of the opening iq tag.
		openTag("iq");
		if(from != null) {
			attribute("from", from);
		}
		if(to != null) {
			attribute("to", to);
		}
		if(id != null) {
			attribute("id", (CharSequence)id);
		}
		if(type != null) {
			attribute("type", (CharSequence)type);
		}
		endElement();
	}

	@Override
	public void writeIqEnd() {
		writeAttributeName("iq");
	}

	@Override
	public String toString() {
		return buffer.toString();
	}

	@Override
	public void free() {
		// Returns the buffer to BufferFactory and drops the reference; reset checks for the null
		// afterwards.
		BufferFactory.release(buffer);
		buffer = null;
	}

	@Override
	public boolean isEnabled() {
		return this.enabled;
	}
	
	@Override
	public void setEnabled(boolean value) {
		this.enabled = value;
	}
	
	@Override
	public void reset() {
		if (buffer == null) {
			return;
		}
		buffer.setLength(0);
	}

	@Override
	public XmlWriter attribute(String localName, String value) {
		return super.writeAttribute(localName, value);
	}

	/**
	 * Rethrows any throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
