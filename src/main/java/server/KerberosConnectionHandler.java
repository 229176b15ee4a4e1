/*
 * Decodes the byte stream of one connection. The first message must announce Kerberos, and all
 * later buffers are handed to the authentication task it creates.
 */
package server;

import java.io.IOException;
import java.nio.ByteBuffer;

public class KerberosConnectionHandler implements ByteStreamDecoder {
	private final JobCallback connection;
	private final KerberosLoginThread settings;
	private KerberosAuthTask kerberosSession;

	public KerberosConnectionHandler(JobCallback connection, KerberosLoginThread settings) {
		this.connection = connection;
		this.settings = settings;
	}

	@Override
	public void onStop() {
		assert false : "safe but never happens";
	}

	@Override
	public void onStart() {
		assert false : "safe but never happens";
	}

	@Override
	public void decode(ByteBuffer buffer) {
		// The announcing buffer only opens the session and is not passed to the task. A missing or
		// different first word, or any error in reading it, such as a buffer without an accessible
		// array, closes the connection.
		if (kerberosSession == null) {
			 // the first message has to announce the Kerberos protocol, anything else drops the connection
			 try {
				 String firstPart = new String(buffer.array(), buffer.position() + buffer.arrayOffset(), buffer.remaining());
				 String[] parts = StringUtils.split(firstPart, ' ');
				 if (!"Kerberos".equals(parts[0])) {
					 disconnect();
					 return;
				 }
				 kerberosSession = new KerberosAuthTask(this, settings);
				 return;
			 } catch (Throwable e) {
				 disconnect();
				 return;
			 }
		}
		kerberosSession.offerBuffer(buffer);
	}

	private void disconnect() {
		connection.disconnect();
	}

	/**
	 * Repeats until no bytes remain: each pass advances the position by the count that write
	 * returned, then pauses 100 ms.
	 */
	public void writeAll(ByteBuffer buffer) throws IOException, InterruptedException {
		while (buffer.remaining() > 0) {
			int written = connection.write(buffer);
			buffer.position(buffer.position() + written);
			Thread.sleep(100);
		}
	}

	@Override
	public void flush() {
	}

	@Override
	public void close() {
		// A close before the protocol announcement does nothing.
		if (kerberosSession != null) {
			kerberosSession.noop();
		}
	}

	/**
	 * Disconnects directly.
	 */
	public void finish() {
		if (connection != null) {
			connection.disconnect();
		}
	}

	@Override
	public boolean isActive() {
		return false;
	}

}
