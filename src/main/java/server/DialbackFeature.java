/*
 * Registers the dialback result and verify providers when constructed, and writes one fixed
 * feature element under its identifier.
 */
package server;

public class DialbackFeature implements Sendable {

   public DialbackFeature() {
       ProviderRegistry.register(DialbackResultProcessor.RESULT_FACTORY);
       ProviderRegistry.register(DialbackVerifyHandler.VERIFY_TYPE);
   }

   @Override
   public String getId() {
      return "com.ixtanex.xmpp.stanza.dialback";
   }

   @Override
   public void write(Channel stream, XmlWriter buffer) {
      buffer.append("<feature var=\"jabber:iq:last\"/>");
   }
}
