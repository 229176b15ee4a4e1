/*
 * Handles PLAIN authentication in two stages. The first stanza is decoded into an id and a
 * password, and a task is scheduled to check them. That task records the verified id and schedules
 * a result task, which sends a challenge on success or a failure otherwise. A later stanza must
 * match the nonce, use qop "auth", and name the same user as the verified id before success is
 * sent and the session is marked authenticated.
 */
package server;

import java.util.List;

public class PlainSaslMechanism extends SaslMechanism {

  /**
   * Written by the scheduled credential check and read by the second-stage handler; volatile makes
   * the write visible across threads.
   */
  private volatile String authenticatedId;

  @Override
  public String getName() {
    return "PLAIN";
  }

  public PlainSaslMechanism() {
  }

  @Override
  public StreamPhase authenticate(LoginSession connection, SaslAuthHandler stanza) {
    // initial data holds the authentication id and the password
    List parts = splitMessage(stanza.getSessionId());
    String authId = (String) parts.get(0);
    String password = (String) parts.get(1);

    // The check runs as a scheduled task, so the method returns null at once and the reply comes
    // later from completeAuthentication.
    ModelService.instance.schedule(new PlainAuthenticateTask(this, connection, authId,
        password));

    return null;
  }

  protected void authenticate(LoginSession connection, String authId,
      String password) {
    boolean authenticated = connection.checkCredentials(authId, password, this);
    // A failed check clears any earlier verified id, so the second stage then fails as
    // NotAuthorized.
    this.authenticatedId = authenticated ? authId : null;
    connection.schedule(new PlainAuthResultTask(this, connection, authenticated));
  }

  @Override
  public void completeAuthentication(LoginSession connection, boolean authenticated) {
    if (authenticated) {
      connection.send(new SaslChallengeWriter(this));
    } else {
      try {
        callbackHandler.handleFailure(connection, SaslFailureCondition.NotAuthorized);
      } catch (Exception e) {
        Log.logError("cannot write failure to session", e);
      }
    }
  }

  @Override
  public StreamPhase authenticate(LoginSession connection, SaslHandler stanza) {
    String nonce = stanza.lookup("nonce");
    if (!StringUtils.equals(nonce, this.nonce)) {
      return stanza.handleFailure(connection, SaslFailureCondition.InvalidAuthZip);
    }

    String qop = stanza.lookup("qop");
    if (!StringUtils.equals(qop, "auth")) {
      return stanza.handleFailure(connection, SaslFailureCondition.InvalidAuthZip);
    }

    String username = stanza.lookup("username");

    this.setUsername(username);

    if (StringUtils.isEmpty(getUsername())) {
      return stanza.handleFailure(connection, SaslFailureCondition.NotAuthorized);
    }

    String verifiedId = this.authenticatedId;
    // The username must be non-empty and equal to the id verified in the first stage; anything
    // else is rejected as NotAuthorized.
    if (verifiedId == null || !StringUtils.equals(getUsername(), verifiedId)) {
      return stanza.handleFailure(connection, SaslFailureCondition.NotAuthorized);
    }

    this.cnonce = stanza.lookup("cnonce");

    stanza.lookup("response");

    // Success is sent before the session is marked authenticated and its parser reset.
    connection.send(new SaslSuccessWriter(this));
    connection.setAuthenticated();
    connection.resetParser();

    return null;
  }

  /**
   * The PLAIN message is base64 of "authzid NUL authcid NUL password"; returns the authentication
   * id and the password.
   */
  private static List splitMessage(String message) {
    // The MIME decoder is used on the trimmed text, and the bytes are read as UTF-8.
    String text = new String(java.util.Base64.getMimeDecoder().decode(message.trim()),
        java.nio.charset.StandardCharsets.UTF_8);
    List parts = StringUtils.splitList(text, '\0');
    // Taking the last two parts drops whatever comes before the authentication id. Fewer than two
    // parts makes subList throw IndexOutOfBoundsException.
    return parts.subList(parts.size() - 2, parts.size());
  }
}
