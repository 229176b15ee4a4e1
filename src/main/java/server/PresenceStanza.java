/*
 * Represents a presence stanza with an optional type, written in one of two shapes chosen by the
 * writer. An extended writer gets the parent's wrapping, and any other writer gets a plain
 * presence tag. Reading takes the addresses and the type from the incoming stanza. The stanza is
 * synchronous, not flushable, and uses the shared subscription serializer.
 */
package server;

import java.io.IOException;

public class PresenceStanza extends AbstractDefaults {
   public PresenceType presenceType;
   public String message;

   public PresenceStanza() {
      super();
   }

   public PresenceStanza(final PresenceType presenceType, final Jid from, final Jid to) {
      super();
      this.presenceType = presenceType;
      this.fromAddress = from;
      this.toAddress = to;
   }

   @Override
   public boolean isFlushable() {
      return false;
   }

   @Override
   public SubscriptionSerializer getDefaultResult() {
      return SubscriptionSerializer.INSTANCE;
   }

   @Override
   protected void writeContent(final XmlWriter writer) {
      this.writePresence(writer);
   }

   @Override
   protected void writeHeader(final XmlWriter writer) {
      if (writer.isExtended()) {
         super.writeHeader(writer);
      } else {
         writer.startTag("presence");
      }

   }

   @Override
   protected void writeFooter(final XmlWriter writer) {
      if (writer.isExtended()) {
         super.writeFooter(writer);
      } else {
         writer.endTag("presence");
      }

   }

   /**
    * The type attribute is written only when a type is set, so a null type produces a presence
    * with no type attribute.
    */
   private void writePresence(final XmlWriter writer) {
      this.writeHeader(writer);
      if (this.presenceType != null) {
         writer.addAttribute("type", (CharSequence)this.presenceType.getCode());
      }

      // A plain presence gets its addresses here; the HUD element's header has written them.
      if (!writer.isCompact()) {
         writer.addJidAttribute("to", this.toAddress);
         writer.addJidAttribute("from", this.fromAddress);
      }

      writer.closeDocument();
   }

   /**
    * An empty or absent type leaves presenceType unchanged, which is null on a freshly built
    * stanza.
    */
   @Override
   protected void readContent(final StanzaBase stanza) {
      this.readAddresses(stanza);
      String type = stanza.connection.getAttribute("type");
      if (!StringUtils.isEmpty(type)) {
         this.presenceType = PresenceType.fromCode(type);
      }

   }

   /**
    * Plain writers skip the parent's buffered path and get the presence written directly.
    */
   @Override
   protected void writeBuffered(final XmlWriter writer) throws IOException {
      if (writer.isExtended()) {
         super.writeBuffered(writer);
      } else {
         this.writePresence(writer);
      }

   }

   @Override
   public boolean isSynchronous() {
      return true;
   }

   @Override
   public ObjectSerializer getSerializer() {
      return this.getDefaultResult();
   }
}
