/*
 * Decoder for an incoming voicemail transfer socket. The first chunk must be a space-separated
 * line that starts with HUDVM and carries a job key; that key binds the connection to the matching
 * VmFileSession in the shared queue, which is then enqueued with the owner. Every later chunk goes
 * straight to the bound session.
 */
package server;

import java.nio.ByteBuffer;

public class ConnectionHandler implements ByteStreamDecoder {

	/**	 * Connected service reference	 */
	private final JobCallback owner;	
	private VmFileSession session;
	private final VmCallQueue registry;
	private boolean connected;

	public ConnectionHandler(final JobCallback owner) {
		this.owner = owner;
		registry= VmProtocol.INSTANCE.store;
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
	public void decode(final ByteBuffer readbuf) {
		if( session != null ) {
			session.onData(readbuf);
			return;
		}
		try {
			// Decodes only the buffer's remaining bytes, offset by arrayOffset, using the platform
			// charset. For example, HUDVM abc splits into HUDVM and abc. A chunk holding only
			// HUDVM throws on split[1]; the catch below handles it by disconnecting.
			final String[] split = StringUtils.split(new String(readbuf.array(), readbuf.position() + readbuf.arrayOffset(), readbuf.remaining()), ' ');
			if( !"HUDVM".equals(split[0])) {
				disconnect();
				return;
			}

			session= registry.getJob(split[1]);
			if(session == null) {
				disconnect();
				return;
			}

			registry.enqueue(session, owner);

		} catch(Throwable e) {
			disconnect();
			return;
		}
	}

	private void disconnect() {
		owner.disconnect();
	}

	@Override
	public void flush() {
		// Flushing writes nothing here; it only sets the connected flag.
		connected= true;
	}

	@Override
	public void close() {
		// On close the bound session loses its consumer, so its pump stops.
		if( session != null ) {
			session.clearConsumer();
		}
	}

	@Override
	public boolean isActive() {
		return false;
	}
	
}
