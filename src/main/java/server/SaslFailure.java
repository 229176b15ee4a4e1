/*
 * Base for SASL stanzas that can answer with a failure. handleFailure sends a SaslFailureResponse
 * built from this stanza and a required non-null cause, then returns null.
 */
package server;

public abstract class SaslFailure extends StanzaBase
{
   private static final String SASL_FAILURE_OPEN = "<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'>";
   private static final String SASL_FAILURE_CLOSE = "</failure>";

   public SaslFailure(XmlElement element)
   {
      super(element);
   }

   protected StreamPhase handleFailure(Channel channel, SaslFailureCondition cause)
   {
      assert cause != null;
      channel.send(new SaslFailureResponse(this, cause));
      return null;
   }
}
