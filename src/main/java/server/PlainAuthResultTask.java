/*
 * Runnable that passes a finished credential check back to the mechanism's completeAuthentication
 * with the stored result.
 */
package server;

class PlainAuthResultTask implements Runnable {
  final PlainSaslMechanism mechanism;
  final LoginSession session;
  final boolean authenticated;

  PlainAuthResultTask(PlainSaslMechanism o, LoginSession session, boolean authenticated) {
    this.mechanism = o;
    this.session = session;
    this.authenticated = authenticated;
  }

  @Override
  public void run() {
    this.mechanism.completeAuthentication(session, authenticated);
  }
}
