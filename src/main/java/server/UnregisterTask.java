/*
 * Task that, when performed, has the DIGEST-MD5 mechanism send the authentication result for its
 * login session.
 */
package server;

class UnregisterTask implements Task {
	final LoginSession session;
	final DigestMd5Mechanism mechanism;

	UnregisterTask(DigestMd5Mechanism digestMd5Mechanism, LoginSession session) {
		this.mechanism = digestMd5Mechanism;
		this.session = session;
	}

	@Override
	public void perform()
	{
		mechanism.sendAuthResult(session);
	}

}
