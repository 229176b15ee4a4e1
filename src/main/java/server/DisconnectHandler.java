/*
 * Parser for the "disconnect" event: it creates a DisconnectEvent for a key and fills it only with
 * the base parser's common fields.
 */
package server;

import java.util.Map;

public class DisconnectHandler extends MessageEventParser {

  public static final String EVENT_NAME = "disconnect";

  @Override
  public String getEventName() {
    return EVENT_NAME;
  }

  @Override
  public DisconnectEvent createEvent(final Object key) {
    return new DisconnectEvent(key);
  }

  /**
   * Casts to DisconnectEvent and calls the typed overload, so passing any other event type throws
   * ClassCastException.
   */
  @Override
  public void populateEventFields(final SessionEvent event, final Map map, final EventCounter ec) {
    populateEventFields((DisconnectEvent) event, map, ec);
  }

  public void populateEventFields(final DisconnectEvent event, final Map map, final EventCounter ec) {
    super.populateEventFields(event, map, ec);
  }

}
