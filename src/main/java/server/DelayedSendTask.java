/*
 * Sends a DTMF play request for the stored target string on the owner's channel through the event
 * sink when handled; close does nothing.
 */
package server;

public class DelayedSendTask extends ChannelRequestHandler
{
   private final String target;

   public DelayedSendTask(AsteriskChannel _channel, String _target)
   {
      super(_channel);

      this.target = _target;
   }

   @Override
   public void handle(EventSink sink, ServerSession session)
   {
      PlayDtmfAction action = new PlayDtmfAction(target, owner.getChannelInfo().getChannelName());
      sink.sendRequest(action, this);
   }

   @Override
   public void close()
   {
   }
}
