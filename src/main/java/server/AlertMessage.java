/*
 * Message holding an alert's type and id as two string attributes. readContent takes both from the
 * parser's connection element; writeContent writes the header and both attributes, then closes the
 * document. Its serializer is the AlertDeadCodec singleton.
 */
package server;

public class AlertMessage extends AbstractStateHolder {
   public String type;
   public String alertId;

   @Override
   public AlertDeadCodec getTypedSerializer() {
      return AlertDeadCodec.INSTANCE;
   }

   @Override
   protected void readContent(StanzaBase parser) {
      this.type = parser.connection.getAttribute("type");
      this.alertId = parser.connection.getAttribute("alertId");
   }

   @Override
   protected void writeContent(XmlWriter output) {
      this.writeHeader(output);
      output.attribute("type", (CharSequence)this.type);
      output.attribute("alertId", (CharSequence)this.alertId);
      output.closeDocument();
   }

   @Override
   public ObjectSerializer getSerializer() {
      return this.getTypedSerializer();
   }
}
