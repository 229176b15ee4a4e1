/*
 * Runs the server side of a DIGEST-MD5 SASL exchange in steps. The SaslAuthHandler overload sends
 * a challenge. The SaslHandler overload checks the client's reply fields and schedules a task.
 * completeAuthentication then reports success, or failure, to the session.
 */
package server;

public class DigestMd5Mechanism extends SaslMechanism {

	@Override
	public String getName() {
		return "DIGEST-MD5";
	}

	@Override
	public StreamPhase authenticate(final LoginSession session, final SaslAuthHandler handler) {
		session.send(new DigestChallenge(this));
		return null;
	}

	@Override
	public StreamPhase authenticate(final LoginSession session, final SaslHandler handler) {
		final String newNonce = handler.lookup("nonce");
		// The reply must echo the nonce held by this mechanism, and a mismatch fails before any
		// other field is read.
		if (!StringUtils.equals(newNonce, nonce)) {
			return handler.handleFailure(session, SaslFailureCondition.InvalidAuthZip);
		}
		final String qop = handler.lookup("qop");
		// Only the quality of protection "auth" is accepted.
		if (!StringUtils.equals(qop, "auth")) {
			return handler.handleFailure(session, SaslFailureCondition.InvalidAuthZip);
		}
		setUsername(handler.lookup("username"));
		// A null or empty username fails as not authorized rather than as an invalid reply.
		if (StringUtils.isEmpty(getUsername())) {
			return handler.handleFailure(session, SaslFailureCondition.NotAuthorized);
		}
		cnonce = handler.lookup("cnonce");
		// The client's response value is stored as the password, and sendAuthResult passes it on
		// to the credential check.
		password = handler.lookup("response");
		ModelService.instance.schedule(new UnregisterTask(this, session));
        return null;
	}

	protected void sendAuthResult(final LoginSession session) {
		final boolean result = session.verifyCredentials(getUsername(), getPassword(), this);
		session.schedule(new RefreshTask(this, session, result));
	}

	@Override
	public void completeAuthentication(final LoginSession session, final boolean result) {
		if (result) {
			session.send(new SaslSuccessElement(this));
			session.setAuthenticated();
			// as after PLAIN's success, the client opens a new stream
			session.resetParser();
		} else {
			// An error while sending the failure reply is only logged, so it does not propagate to
			// the caller.
			try {
				callbackHandler.handleFailure(session, SaslFailureCondition.NotAuthorized);
			} catch (Exception e) {
				Log.logError("cannot write failure to session", e);
			}
		}
	}
}
