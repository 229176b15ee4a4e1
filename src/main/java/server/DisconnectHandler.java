package server;

import java.util.Map;

public class DisconnectHandler extends MessageEventParser<ObjectWrapper5> {

  public static final String EVENT_NAME = "disconnect";

  @Override
  public String getEventName() {
    return EVENT_NAME;
  }

  @Override
  public ObjectWrapper5 createEvent(final Object key) {
    // Builds the event for this key; the fields are filled in by handle.
    return new ObjectWrapper5(key);
  }

  @Override
  public void handle(final ObjectWrapper5 event, final Map map, final EventCounter ec) {
    // Reads no attributes beyond those the base parser handles.
    super.handle(event, map, ec);
  }

}
