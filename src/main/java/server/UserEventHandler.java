package server;

import java.util.Map;

public class UserEventHandler extends MessageParamsHandler {
  public static final String NAME = "usereventuae";

  @Override
  public String getEventName() {
    return NAME;
  }

  @Override
  public UaeUserEvent createEvent(Object event) {
    return new UaeUserEvent(event);
  }

  public void applyEvent(UaeUserEvent event, Map parameters, EventCounter queue) {
    super.applyParams(event, parameters, queue);
  }

  /**
   * Both entry points cast to UaeUserEvent, the type wrap produces, and share applyEvent. Any
   * other event type throws ClassCastException.
   */
  @Override
  public void applyParams(AbstractTypedMessage event, Map parameters, EventCounter queue) {
    applyEvent((UaeUserEvent) event, parameters, queue);
  }

  @Override
  public void populateEventFields(SessionEvent event, Map parameters, EventCounter queue) {
    applyEvent((UaeUserEvent) event, parameters, queue);
  }
}
