/*
 * Builds a ZapDNDOn action whose body is a single zapchannel field holding the DndRequest value.
 */
package server;

public class ZapDndOnAction extends ActionBase {
   public String getAction() {
      return "ZapDNDOn";
   }

   protected void writeZapChannel(Buffer buffer, DndRequest request) {
      this.writeField(buffer, "zapchannel", request.getValue());
   }

   protected void writeBody(Buffer buffer, Action action) {
      // The cast throws ClassCastException for any action that is not a DndRequest.
      DndRequest actionItem = (DndRequest)action;
      this.writeZapChannel(buffer, actionItem);
   }
}
