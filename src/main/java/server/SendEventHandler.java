package server;

class SendEventHandler
  implements Handler
{
  final AbstractEvent event;
  final LocalEventDispatcher manager;

  SendEventHandler(LocalEventDispatcher manager, AbstractEvent event)
  {
    this.manager = manager;
    this.event = event;
  }

  public void handle(LoginSession session)
  {
    // Delivers the same event instance to every session this handler runs on.
    session.send(this.event);
  }
  
  @Override
  public void handle(ClientConnection connection) {
    // Non-LoginSession connections throw ClassCastException.
    handle((LoginSession) connection);
  }
}
