/*
 * Handles the failure element in the XMPP SASL namespace by disconnecting the login session and
 * returning no next phase.
 */
package server;

public class SaslFailureHandler extends SaslFailure {
   public static final ProviderRegistry FAILURE_ERROR = new SaslFailureProvider(new NamePair("urn:ietf:params:xml:ns:xmpp-sasl", "failure"));

   public SaslFailureHandler(XmlElement element) {
      super(element);
   }

   public StreamPhase handleFailure(LoginSession session) {
      session.disconnect();
      return null;
   }

   public StreamPhase process(Channel session) {
      // The cast throws ClassCastException unless the channel is a LoginSession.
      return this.handleFailure((LoginSession)session);
   }
}
