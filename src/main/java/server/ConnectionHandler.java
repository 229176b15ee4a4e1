package server;

import java.nio.ByteBuffer;

public class ConnectionHandler implements ConnectionListener {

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
	public void onClose() {
		assert false : "safe but never happens";
	}

	@Override
	public void onError() {
		assert false : "safe but never happens";
	}

	@Override
	public void onData(final ByteBuffer readbuf) {
		if( session != null ) {
			session.onData(readbuf);
		}
		try {
			// The first read must be "HUDVM <job>". Another prefix, an unknown job, or a missing
			// token (which throws and is caught below) drops the connection.
			final String[] split = StringUtils.split(new String(readbuf.array(), readbuf.position() + readbuf.arrayOffset(), readbuf.limit()), ' ');
			if( !"HUDVM".equals(split[0])) {
				disconnect();
				return;
			}

			session= registry.getJob(split[1]);
			if(session == null) {
				disconnect();
				return;
			}

			// The session is queued for this owner only after the job id is found in the registry.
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
	public void onConnected() {
		connected= true;
	}

	@Override
	public void onTick() {
		// Each tick clears the bound session's consumer.
		if( session != null ) {
			session.clearConsumer();
		}
	}

	@Override
	public boolean isBlocking() {
		return false;
	}
	
}
