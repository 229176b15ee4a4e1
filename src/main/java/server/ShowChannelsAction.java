/*
 * Action named "ZapShowChannels" whose body is empty: writeBody casts the action to
 * ZapShowChannelsAction, and writeDetails writes nothing.
 */
package server;

public class ShowChannelsAction extends ActionBase {
   public String getAction() {
      return "ZapShowChannels";
   }

   protected void writeDetails(Buffer buffer, ZapShowChannelsAction action) {
   }

   protected void writeBody(Buffer buffer, Action action) {
      writeDetails(buffer, (ZapShowChannelsAction)action);
   }
}
