/*
 * Connection matcher that selects the session whose user equals the event's destination address.
 */
package server;

class ChannelFilter
  implements ConnectionMatcher
{
  final AbstractEvent event;
  final LocalEventDispatcher manager;

  ChannelFilter(LocalEventDispatcher manager, AbstractEvent event)
  {
    this.manager = manager;
    this.event = event;
  }

  public boolean matchesChannel(LoginSession session)
  {
    return this.event.toAddress.equals(session.getUser());
  }
  
  @Override
  public boolean matches(ClientConnection connection) {
    // The cast assumes every connection passed in is a LoginSession; any other kind throws
    // ClassCastException.
    return matchesChannel((LoginSession) connection);
  }
}
