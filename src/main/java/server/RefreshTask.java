/*
 * Runnable that completes authentication of its login session through the DIGEST-MD5 mechanism,
 * passing along the force flag fixed at construction.
 */
package server;

class RefreshTask implements Runnable {
	final LoginSession session;
	final boolean force;
	final DigestMd5Mechanism mechanism;

	RefreshTask(DigestMd5Mechanism digestMd5Mechanism, LoginSession session, boolean force) {
		this.mechanism = digestMd5Mechanism;
		this.session = session;
		this.force = force;
	}

	@Override
	public void run()
	{
		mechanism.completeAuthentication(session, force);
	}

}
