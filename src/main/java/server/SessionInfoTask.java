package server;

/**
 * Model-thread task: hands the PBX session info to the server session, which keeps it for the
 * logins that follow.
 */
class SessionInfoTask implements Task {
	final SessionInfo info;
	final ActionForwarder owner;

	SessionInfoTask(ActionForwarder h, SessionInfo info) {
		this.owner = h;
		this.info = info;
	}

	@Override
	public void perform() {
		owner.target.setSessionInfo(info);
	}
}
