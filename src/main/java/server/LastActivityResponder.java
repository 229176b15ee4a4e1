/*
 * Writes the result reply to a last-activity IQ, sending from the request's to address, to its
 * from address, and echoing its id.
 */
package server;

class LastActivityResponder extends PacketHandler
{
   final LastActivityIq owner;

   LastActivityResponder(LastActivityIq lastActivityIq)
   {
      super();
      this.owner = lastActivityIq;
   }

   public void respond(XmlWriter output)
   {
      output.openElement("iq").attribute("from", owner.getTo()).attribute("type", (CharSequence) "result").attribute("to", owner.getFrom()).attribute("id", (CharSequence) owner.getId()).endElement();
      // The query element always reports a fixed seconds value of 10.
      output.writeRaw("<query xmlns=\"jabber:iq:last\"").attribute("seconds", 10).closeDocument();
      output.closeElement("iq");
   }

   @Override
   public void handle(BufferFlusher stanza)
   {
      // The flusher is cast to XmlWriter, and any other type throws ClassCastException.
      respond((XmlWriter) stanza);
   }
}
