/*
 * When reconnecting is configured, sends a show channel command for the owner's channel name, with
 * this object as the handler for the reply. Error replies and list events arrive through the event
 * hooks.
 */
package server;

public class ShowChannelCheck extends ChannelRequestHandler {
   private boolean channelMissing;
   private ListEvent channel;

   public ShowChannelCheck(AsteriskChannel owner) {
      super(owner);
   }

   public void handle(EventSink sink, ServerSession session) {
      // Reset for each request, so a missing channel seen earlier does not stop the owner from
      // being re-added this time.
      this.channelMissing = false;
      if (ConfigManager.instance.shouldReconnect()) {
         sink.sendRequest(new CommandAction("show channel " + this.owner.getChannelInfo().getName()), this);
      }

   }

   public void close() {
      // The channel stays registered with the PBX model unless the reply said No such channel.
      if (!this.channelMissing) {
         this.owner.getContext().getResolver().add(this.owner);
      }

   }

   protected void onEvent(ProcessingError event) {
      // Exact, case-sensitive match on the error message.
      if ("No such channel".equals(event.getMessage())) {
         this.channelMissing = true;
      }

   }

   protected boolean handleEvent(ProcessingError event) {
      // The cast throws ClassCastException when the event is not a ListEvent.
      this.channel = (ListEvent)event;
      return true;
   }
}
