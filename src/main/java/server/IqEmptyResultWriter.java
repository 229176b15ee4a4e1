package server;

/**
 * Replies to a private-storage IQ request that has an empty query with a bare result.
 */
class IqEmptyResultWriter extends PacketHandler {
   final IqRequest request;

   IqEmptyResultWriter(final IqRequest request) {
      super();
      this.request = request;
   }

   public void writeResult(final XmlWriter writer) {
      // The request id is reused so the requester can match this reply to its query.
      writer.startTag("iq").addAttribute("type", (CharSequence)"result").addAttribute("id", (CharSequence)this.request.getId()).closeStartTag();
      writer.endTag("iq");
   }

   @Override
   public void handle(final BufferFlusher value) {
      this.writeResult((XmlWriter)value);
   }
}
