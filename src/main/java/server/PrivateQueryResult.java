/*
 * Writes an iq result that wraps the given query element in a jabber:iq:private query. It is
 * addressed with the given from and to Jids and carries the request's id.
 */
package server;

class PrivateQueryResult extends PacketHandler {
   final Jid from;
   final Jid to;
   final XmlElement query;
   final IqRequest request;

   PrivateQueryResult(final IqRequest request, final Jid from, final Jid to, final XmlElement query) {
      super();
      this.request = request;
      this.from = from;
      this.to = to;
      this.query = query;
   }

   public void writeResult(final XmlWriter writer) {
      writer.startTag("iq").addAttribute("type", (CharSequence)"result").addJidAttribute("from", this.from).addJidAttribute("to", this.to).addAttribute("id", (CharSequence)this.request.getId()).closeStartTag();
      // The query start tag is written raw, and the matching endTag must come before the iq end
      // tag for the nesting to close correctly.
      writer.writeRaw("<query xmlns=\"jabber:iq:private\">");
      writer.writeElement(this.query);
      writer.endTag("query");
      writer.endTag("iq");
   }

   @Override
   public void handle(final BufferFlusher value) {
      this.writeResult((XmlWriter)value);
   }
}
