/*
 * Writes an iq error reply to a private-storage request. The request's element is echoed inside a
 * jabber:iq:private query, followed by a 403 cancel error carrying a service-unavailable
 * condition.
 */
package server;

class IqErrorWriter extends PacketHandler {
   final Jid from;
   final LoginSession target;
   final IqRequest request;

   IqErrorWriter(final IqRequest request, final Jid from, final LoginSession target) {
      super();
      this.request = request;
      this.from = from;
      this.target = target;
   }

   public void writeError(final XmlWriter writer) {
      // The id is copied from the request so the client can match the reply. The to attribute is
      // the target's user through String.valueOf, so a null user is written as the text null.
      writer.startTag("iq").addAttribute("type", (CharSequence)"error").addJidAttribute("from", this.from).addAttribute("to", (CharSequence)String.valueOf(this.target.getUser())).addAttribute("id", (CharSequence)this.request.getId()).closeStartTag();
      writer.writeRaw("<query xmlns='jabber:iq:private'>");
      writer.writeRaw(this.request.getElement().toString());
      writer.writeRaw("</query><error code='403' type='cancel'><service-unavailable xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error>");
      writer.endTag("iq");
   }

   @Override
   public void handle(final BufferFlusher value) {
      this.writeError((XmlWriter)value);
   }
}
