/*
 * Writes a challenge carrying rspauth from the mechanism's computed response, followed by a SASL
 * success element in the same flush.
 */
package server;

class SaslSuccessWriter extends PacketHandler {
  final PlainSaslMechanism mechanism;

  SaslSuccessWriter(PlainSaslMechanism o) {
    this.mechanism = o;
  }

  @Override
  public void handle(BufferFlusher d) {
    writeSuccess((XmlWriter) d);
  }

  public void writeSuccess(XmlWriter w) {
    w.writeRaw("<challenge xmlns='urn:ietf:params:xml:ns:xmpp-sasl'>");
    // The response is computed when the packet is written.
    String responseAuth = mechanism.computeResponse();
    w.writeText("rspauth=" + responseAuth);
    w.writeRaw("</challenge>");
    w.writeRaw("<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
  }
}
