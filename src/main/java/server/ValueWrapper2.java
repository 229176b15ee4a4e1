package server;

/**
 * Passes the body to ChannelStatusEvent and adds no state.
 */
public class ValueWrapper2 extends ChannelStatusEvent {

  public ValueWrapper2(Object body) {
    super(body);
  }

}
