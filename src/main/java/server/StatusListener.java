/*
 * Task that hands an event to the channel routing its destination server, after passing presence
 * events to the local server's subscription handling.
 */
package server;

class StatusListener
  implements Task
{
  final AbstractEvent event;
  final LocalEventDispatcher dispatcher;

  StatusListener(LocalEventDispatcher param, AbstractEvent event)
  {
    this.dispatcher = param;
    this.event = event;
  }

  @Override
  public void perform()
  {
    // The subscription change is applied before the event is routed.
    if (this.event.hasSameFactory(ServerRegistry.PRESENCE_EVENT)) {
      PresenceStanza presence = (PresenceStanza)this.event;
      ModelService.instance.core.getLocalServer().onSubscriptionChange(presence);
    }

    AbstractChannel routerThread = this.dispatcher.resolveRoute(this.event.toAddress.server);
    routerThread.onEvent(this.event);
  }
}
