/*
 * Filter that casts every event to ServerConfig, passes it to the roster handler's setState, and
 * always accepts it.
 */
package server;

class ForwardingEventHandler implements Filter {
  final RosterListHandler handler;

  ForwardingEventHandler(RosterListHandler o) {
    this.handler = o;
  }

  @Override
  public boolean accept(AbstractEvent d) {
    return forward((ServerConfig) d);
  }

  public boolean forward(ServerConfig event) {
    handler.setState(event);
    return true;
  }
}
