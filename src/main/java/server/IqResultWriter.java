/*
 * Writes an iq result that echoes the request's element unchanged, between the given from and to
 * addresses, reusing the request id. handle requires its flusher to be an XmlWriter, or the cast
 * fails.
 */
package server;

class IqResultWriter extends PacketHandler {
   final Jid from;
   final Jid to;
   final IqRequest request;

   IqResultWriter(final IqRequest request, final Jid from, final Jid to) {
      super();
      this.request = request;
      this.from = from;
      this.to = to;
   }

   public void writeResult(final XmlWriter writer) {
      writer.startTag("iq").addAttribute("type", (CharSequence)"result").addJidAttribute("from", this.from).addJidAttribute("to", this.to).addAttribute("id", (CharSequence)this.request.getId()).closeStartTag();
      writer.writeElement(this.request.getElement());
      writer.endTag("iq");
   }

   @Override
   public void handle(final BufferFlusher value) {
      this.writeResult((XmlWriter)value);
   }
}
