package server;

/**
 * Passes the body to ChannelStatusEvent and adds no state.
 */
public class ParkedCallGiveUpEvent extends ChannelStatusEvent {

  public ParkedCallGiveUpEvent(Object body) {
    super(body);
  }

}
