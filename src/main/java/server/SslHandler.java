/*
 * Wraps an SSLEngine for one channel. process drives the handshake one step per call; once it
 * finishes, the same call unwraps all pending network input into the channel and then wraps every
 * queued outgoing packet. Inbound bytes pile up in netInBuffer until the engine can use a whole
 * record. Decrypted and encrypted data pass through static buffers shared by every handler, and
 * when the channel is compressed a deflate codec sits on both paths. close returns the pooled
 * buffers and closes the engine and the codec.
 */
package server;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.DataFormatException;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLException;

/**
 * Handles all SSL handshaking and initialization.
 */
class SslHandler {

	/**
	 * Source of raw input, sink for both encrypted output and decrypted data, and the queue of
	 * outgoing packets.
	 */
	private final SslChannel channel;
	/**
	 * Set to null by close once both directions are closed.
	 */
	private SSLEngine engine;
	/**
	 * The largest record the session produces. It sizes the network input buffer and each
	 * handshake wrap buffer.
	 */
	private final int packetBufferSize;

	/**
	 * Passed to the codec only when the codec is created.
	 */
	private int maxBufferSize = 1 * 1024 * 1024; // 1MB default buffer for
													// compression

	private SSLEngineResult.HandshakeStatus handshakeStatus;
	/**
	 * Set once by onHandshakeFinished and never reset. From then on doHandshake only flushes data
	 * left over from the handshake.
	 */
	private boolean handshakeComplete;

	/**
	 * Created lazily by getCompressor, and only while the channel reports compression. feed is
	 * used on decrypted input and decode on outgoing plaintext.
	 */
	private FrameDecoder compressor;
	/**
	 * Kept in write mode, so position is the count of bytes not yet decrypted. appendTo may return
	 * a larger buffer, which is why the field is reassigned.
	 */
	private ByteBuffer netInBuffer;
	/**
	 * Receives any application data unwrapped during the handshake. It is written to the channel
	 * and released on the first doHandshake call after completion.
	 */
	private ByteBuffer lazyAppBuffer;

	/**
	 * Static: one wrap output buffer shared by all handlers, sized from the first handler's packet
	 * size.
	 */
	private static ByteBuffer sharedWrapBuffer;
	/**
	 * Static: one buffer for decrypted records, shared by all handlers.
	 */
	private static ByteBuffer sharedAppBuffer;

	/**
	 * An empty source, so a wrap produces only handshake records.
	 */
	private final static ByteBuffer[] EMPTY_BUFFERS = TieredByteBufferPool.EMPTY_ARRAY;

	/**
	 * Configures client authentication and mode, allocates the pooled input buffer, and starts the
	 * handshake.
	 */
	public SslHandler(final SslChannel endPoint, final SSLEngine engine, final SslConfig config)
			throws SSLException {
		this.channel = endPoint;
		this.engine = engine;
		// Each of these setters clears the other, so need is set last and only when configured.
		this.engine.setWantClientAuth(config.isWantClientAuth());
		if (config.isNeedClientAuth())
			this.engine.setNeedClientAuth(true);
		this.engine.setUseClientMode(config.isClientMode());

		this.packetBufferSize = this.engine.getSession().getPacketBufferSize();
		this.netInBuffer = TieredByteBufferPool.INSTANCE.allocate(this.packetBufferSize);

		// The shared buffers are allocated only by the first handler built, and close never
		// releases them.
		if (sharedWrapBuffer == null) {
			sharedWrapBuffer = TieredByteBufferPool.INSTANCE.allocate(this.packetBufferSize);
		}
		if (sharedAppBuffer == null) {
			final int applicationBufferSize = engine.getSession().getApplicationBufferSize();
			sharedAppBuffer = TieredByteBufferPool.INSTANCE.allocate(applicationBufferSize);
		}

		// Only starts the engine; process takes the actual steps.
		engine.beginHandshake();
	}

	/**
	 * Allocated on the first unwrap during the handshake, at the session's application buffer
	 * size.
	 */
	private ByteBuffer ensureAppBuffer() {
		if (this.lazyAppBuffer == null) {
			final int applicationBufferSize = this.engine.getSession().getApplicationBufferSize();
			this.lazyAppBuffer = TieredByteBufferPool.INSTANCE.allocate(applicationBufferSize);
		}
		return this.lazyAppBuffer;
	}

	public void close() {
		TieredByteBufferPool.INSTANCE.release(this.netInBuffer);
		if (this.lazyAppBuffer != null)
			TieredByteBufferPool.INSTANCE.release(this.lazyAppBuffer);
		this.netInBuffer = null;

		try {
			// After a completed handshake outbound is closed first and any failure is printed.
			// Both directions are then closed again, ignoring any Throwable.
			if (this.handshakeComplete && this.engine != null)
				this.engine.closeOutbound();
		} catch (final Exception e1) {
			e1.printStackTrace();
		}
		if (this.engine != null) {
			try {
				this.engine.closeInbound();
			} catch (final Throwable e) {
			}
			try {
				this.engine.closeOutbound();
			} catch (final Throwable e) {
			}
			this.engine = null;
		}

		if (this.compressor != null) {
			this.compressor.close();
			this.compressor = null;
		}

	}

	/**
	 * Hands every delegated task to the SSL task thread instead of running it here. It then
	 * returns the engine status, which stays NEED_TASK until those tasks have run; a later step
	 * calls this again and finds no tasks.
	 */
	private SSLEngineResult.HandshakeStatus doTasks() {
		final long begin = System.nanoTime();
		Object task = null;
		while ((task = this.engine.getDelegatedTask()) != null)
			SslTaskThread.INSTANCE.addTask((Runnable) task);

		final long duration = System.nanoTime() - begin;
		// 1000000000 ns is one second, and the figure is logged in whole seconds: 2.5e9 ns logs as
		// 2.
		if (duration > 1000000000)
			Log.logFinest("ssl.process doTasks " + duration / 1000000000 + ' ' + this.toString());

		return this.engine.getHandshakeStatus();
	}

	/**
	 * Performs one handshake step
	 * <p>
	 * 
	 * @return true if the handshake has completed, false otherwise
	 * @throws IOException
	 */
	private boolean doHandshake() {
		// Each call takes one step chosen by handshakeStatus and returns false until FINISHED is
		// seen. After that every call returns true.
		try {
			if (!this.handshakeComplete) {
				// Holding the handler's lock keeps two callers from interleaving engine steps and
				// status updates.
				synchronized (this) {
					// The status from the last step is reused, so only the first call asks the
					// engine.
					this.handshakeStatus = (this.handshakeStatus == null ? this.engine.getHandshakeStatus()
							: this.handshakeStatus);

					switch (this.handshakeStatus) {

					case NEED_TASK: {
						this.handshakeStatus = doTasks();
						break;
					}

					case FINISHED: {
						return onHandshakeFinished();
					}
					// A fresh pooled buffer, one record in size, receives the handshake record.
					case NEED_WRAP: {
						final ByteBuffer outAppData = TieredByteBufferPool.INSTANCE
								.allocate(this.packetBufferSize);

						final SSLEngineResult result = this.engine.wrap(SslHandler.EMPTY_BUFFERS, outAppData);

						outAppData.flip();
						this.channel.write(new PacketBuffer(outAppData));

						// The record is queued before the status check, so a failed wrap still
						// sends what it produced.
						this.handshakeStatus = result.getHandshakeStatus();
						if (result.getStatus() != SSLEngineResult.Status.OK)
							throw new Exception("handshaker error result=" + result);

						// Other statuses, such as NEED_UNWRAP, are kept for the next call.
						switch (this.handshakeStatus) {
						case NEED_TASK: {
							this.handshakeStatus = doTasks();
							break;
						}

						case FINISHED: {
							return onHandshakeFinished();
						}

						}

						break;
					}

					case NEED_UNWRAP: {

						// New bytes are appended to any left over. With no new input the engine
						// retries on what is already buffered.
						final ByteBuffer input = this.channel.read();

						if (input != null) {
							this.netInBuffer = TieredByteBufferPool.INSTANCE.appendTo(this.netInBuffer, input);
							TieredByteBufferPool.INSTANCE.release(input);
						}
						// Flipped for the engine to read, then compacted, so unconsumed bytes sit
						// at the front in write mode again.
						this.netInBuffer.flip();

						final ByteBuffer appData = ensureAppBuffer();
						final SSLEngineResult result = this.engine.unwrap(this.netInBuffer, appData);

						this.netInBuffer.compact();

						this.handshakeStatus = result.getHandshakeStatus();
						switch (result.getStatus()) {
						case OK: {
							switch (this.handshakeStatus) {
							case NEED_TASK: {
								this.handshakeStatus = doTasks();
								break;
							}
							case FINISHED: {
								return onHandshakeFinished();
							}
							// NOT_HANDSHAKING after an OK result during this phase is treated as a
							// failure.
							case NOT_HANDSHAKING: {
								final IOException ioe = new IOException("Not handshaking during initial handshake");
								throw ioe;
							}

							}

							break;
						}
						case BUFFER_UNDERFLOW: {
							// do not compact here because input buffer
							// already compacted at this point
							this.handshakeStatus = SSLEngineResult.HandshakeStatus.NEED_UNWRAP;
							break;
						}
						// BUFFER_OVERFLOW and CLOSED end the handshake with an IOException.
						default: {
							throw new IOException("handshake error");

						}
						}

						break;

					}
					// Any other starting status, NOT_HANDSHAKING among them, fails.
					default: {
						throw new IOException("No Hanshake");
					}
					}

					// An unfinished step makes process return without touching application data.
					return false;
				}
			} else {
				// On the first call after completion, data left in the handshake buffer is written
				// once and the buffer released. Later calls find it null and return at once.
				final ByteBuffer data = this.lazyAppBuffer;

				if (data == null)
					return true;

				try {
					data.flip();
					if (data != null && data.remaining() > 0) {
						this.channel.write(data);
					}
				} finally {
					TieredByteBufferPool.INSTANCE.release(this.lazyAppBuffer);
					this.lazyAppBuffer = null;
				}
				return true;
			}
		} catch (final Throwable t) {
			// Checked exceptions, IOException among them, leave undeclared through sneakyThrow,
			// which always throws.
			throw sneakyThrow(t);
		}
	}

	/**
	 * Returning true lets process go on to application data in the same call.
	 */
	private boolean onHandshakeFinished() {
		this.handshakeComplete = true;
		this.channel.onHandshakeComplete();
		return true;
	}

	private boolean checkBuffer(final ByteBuffer buffer) {
		if (buffer == null)
			return true;

		if (this.handshakeComplete) {
		}
		return true;
	}

	/**
	 * Processes the given message for the extent possible and queues it either
	 * for ciphering or as decrypted input.
	 * <p>
	 * 
	 * @return Wether Handshake completed.
	 * @throws DataFormatException
	 */
	public boolean process() throws IOException, DataFormatException {
		// Incoming data is handled before outgoing, and neither runs until doHandshake returns
		// true.
		if (!doHandshake()) {
			return false;
		} else {
			unwrapIncoming();
			wrapOutgoing();
		}
		return true;
	}

	/**
	 * Drains the channel's outgoing queue. A packet may need several records; each record is
	 * written once the next one is made. This leaves the last record free to take the source
	 * packet's pinned flag.
	 */
	private void wrapOutgoing() throws IOException {

		PacketBuffer packet;
		while ((packet = this.channel.nextPacket()) != null) {

			PacketBuffer currentPacket = null;
			while (packet.buffer.hasRemaining()) {
				if (currentPacket != null)
					this.channel.write(currentPacket);

				currentPacket = wrapPacket(packet);
			}

			if (currentPacket != null) {
				currentPacket.pinned = packet.pinned;
				this.channel.write(currentPacket);
			}

			// The source packet goes back to the pool only after all its records have been
			// written.
			TieredByteBufferPool.INSTANCE.releaseFrom(packet);

		}

	}

	private void unwrapIncoming() throws IOException, DataFormatException {
		ByteBuffer input;
		// Bytes left over from the handshake are unwrapped before any new input is read.
		int pending;
		// Repeats while bytes remain and the last unwrap consumed some. Two full pending records
		// take two passes; a partial record stops the loop.
		do {
			pending = this.netInBuffer.position();
			if (pending > 0)
				unwrapOnce();
		} while (pending > 0 && pending != this.netInBuffer.position());
		// Each read is appended and then unwrapped record by record the same way, until the
		// channel has no more input.
		while ((input = this.channel.read()) != null) {
			int oldFill = 0;

			if (input != null) {
				this.netInBuffer = TieredByteBufferPool.INSTANCE.appendTo(this.netInBuffer, input);
				TieredByteBufferPool.INSTANCE.release(input);
			}

			do {
				oldFill = this.netInBuffer.position();
				unwrapOnce();
			} while (this.netInBuffer.position() > 0 && oldFill != this.netInBuffer.position());
		}
	}

	/**
	 * Decrypts at most one record into the shared buffer. Only an OK result passes data on, so on
	 * underflow the partial bytes wait in netInBuffer for more input.
	 */
	private void unwrapOnce() throws IOException, DataFormatException {
		// status : position --> limit --> capacity
		sharedAppBuffer.clear();

		// status 0 --> limit --> capacity (position == limit)
		this.netInBuffer.flip();

		final SSLEngineResult result = this.engine.unwrap(this.netInBuffer, sharedAppBuffer);
		this.netInBuffer.compact();

		if (result.getStatus() == SSLEngineResult.Status.OK) {
			// status 0 --> capacity... limit
			sharedAppBuffer.flip();
			// status position --> limit ... capacity

			if (useCompression()) {
				// The codec takes the decrypted bytes and writes its output to the channel.
				getCompressor().feed(sharedAppBuffer, this.channel);
				sharedAppBuffer.clear();
				// status 0 --> ..., limit==capacity

			} else {
				assert checkBuffer(sharedAppBuffer);
				// The shared buffer itself is handed to the channel, so the channel must use its
				// bytes before the next unwrapOnce clears it.
				this.channel.write(sharedAppBuffer);
			}
		}
	}

	private void wrapHandshakeData() throws SSLException {

		final ByteBuffer outAppData = TieredByteBufferPool.INSTANCE.allocate(this.packetBufferSize);

		this.engine.wrap(SslHandler.EMPTY_BUFFERS, outAppData);
		outAppData.flip();
		this.channel.write(new PacketBuffer(outAppData));
	}

	/**
	 * Encrypts as much of the packet as one wrap accepts and returns it as a new pooled record
	 * linked to the packet. With compression the whole packet is compressed first; extra records
	 * are written at once and the last one is returned.
	 */
	private PacketBuffer wrapPacket(final PacketBuffer packet) throws IOException {
		sharedWrapBuffer.clear();
		if (useCompression()) {

			final ByteBuffer buffer = TieredByteBufferPool.INSTANCE
					.allocate((int) Math.round(1.001 * packet.buffer.remaining()) + 12 + 1);

			try {
				getCompressor().decode(packet.buffer, buffer);
				checkWrap(this.engine.wrap(buffer, sharedWrapBuffer));
				while (buffer.hasRemaining()) {
					sharedWrapBuffer.flip();
					final ByteBuffer record = TieredByteBufferPool.INSTANCE.allocate(sharedWrapBuffer.limit());
					record.put(sharedWrapBuffer);
					record.flip();
					this.channel.write(new PacketBuffer(record, packet));
					sharedWrapBuffer.clear();
					checkWrap(this.engine.wrap(buffer, sharedWrapBuffer));
				}
			} finally {
				TieredByteBufferPool.INSTANCE.release(buffer);
			}
			// Marks the packet fully consumed, so wrapOutgoing's loop ends after this call.
			packet.buffer.position(packet.buffer.limit());
		} else {
			// Without compression one wrap may leave part of the packet, and wrapOutgoing calls
			// again for the rest.
			checkWrap(this.engine.wrap(packet.buffer, sharedWrapBuffer));
		}

		sharedWrapBuffer.flip();

		// Copied out of the shared buffer so the next wrap can reuse it.
		final ByteBuffer wrapedBuffer = TieredByteBufferPool.INSTANCE.allocate(sharedWrapBuffer.limit());
		wrapedBuffer.put(sharedWrapBuffer);
		wrapedBuffer.flip();

		return new PacketBuffer(wrapedBuffer, packet);
	}

	private boolean useCompression() {
		return this.channel.isCompressed();
	}

	/**
	 * A wrap that is OK but consumed and produced nothing also fails, so the wrap loops cannot
	 * spin forever.
	 */
	private static void checkWrap(final SSLEngineResult result) throws SSLException {
		if (result.getStatus() != SSLEngineResult.Status.OK
				|| (result.bytesConsumed() == 0 && result.bytesProduced() == 0))
			throw new SSLException("wrap error result=" + result);
	}

	/**
	 * Returns null while compression is off; callers check useCompression first.
	 */
	private FrameDecoder getCompressor() {
		if (this.compressor == null && useCompression()) {
			this.compressor = new DeflateCodec();
			this.compressor.setBufferSize(this.maxBufferSize);
		}
		return this.compressor;
	}

	/**
	 * Affects only a codec not yet created.
	 */
	public void setMaxBufferSize(final int buflen) {
		this.maxBufferSize = buflen;

	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
