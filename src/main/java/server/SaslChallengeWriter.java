/*
 * Writes a SASL challenge element whose text carries the mechanism's realm and nonce, qop "auth",
 * charset utf-8 and algorithm plain.
 */
package server;

class SaslChallengeWriter extends PacketHandler {
  final PlainSaslMechanism mechanism;

  SaslChallengeWriter(PlainSaslMechanism o) {
    this.mechanism = o;
  }

  @Override
  public void handle(BufferFlusher d) {
    writeChallenge((XmlWriter) d);
  }

  public void writeChallenge(XmlWriter w) {
    w.writeRaw("<challenge xmlns=\"urn:ietf:params:xml:ns:xmpp-sasl\">");
    // realm and nonce are read from the mechanism when the packet is written, not when this object
    // is built.
    w.writeText("realm="
      + "\"" + this.mechanism.realm + "\""
      + ",nonce=\"" + this.mechanism.nonce + "\""
      + ",qop=\"auth\""
      + ",charset=utf-8,algorithm=plain");
    w.writeRaw("</challenge>");
  }
}
