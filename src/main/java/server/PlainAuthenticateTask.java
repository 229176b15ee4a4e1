/*
 * Task that holds the login session and credentials and runs the mechanism's credential check when
 * perform is called.
 */
package server;

class PlainAuthenticateTask implements Task {
  final PlainSaslMechanism mechanism;
  final LoginSession session;
  final String authId;
  final String password;

  PlainAuthenticateTask(PlainSaslMechanism o, LoginSession session, String authId,
    String password) {
    this.mechanism = o;
    this.session = session;
    this.authId = authId;
    this.password = password;
  }

  @Override
  public void perform() {
    this.mechanism.authenticate(session, authId, password);
  }
}
