/*
 * Action named ExtensionState that writes an event's extension and context as two body fields.
 * writeBody needs the packet to be an ExtensionStateEvent, or the cast throws.
 */
package server;

public class ExtensionStateAction extends ActionBase {

   @Override
   public String getAction() {
      return "ExtensionState";
   }

   protected void writeContext(Buffer buffer, ExtensionStateEvent event) {
      writeField(buffer, "context", event.getExtension());
      writeField(buffer, "exten", event.getContext());
   }

   @Override
   protected void writeBody(Buffer buffer, Action packetEx) {
      ExtensionStateEvent p = (ExtensionStateEvent)packetEx;
      writeContext(buffer, p);
   }

}
