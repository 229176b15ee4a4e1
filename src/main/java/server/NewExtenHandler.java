/*
 * Parser for the "newexten" event that builds an AppServerConfig and, after the base fields,
 * copies seven optional attributes into it. Each attribute is looked up by name and set only when
 * present, so a missing key leaves that field untouched. All but one are passed through as
 * strings; priority is converted to an Integer.
 */
package server;

import java.util.Map;

public class NewExtenHandler extends MessageEventParser {

  public static final String EVENT_NAME = "newexten";

  @Override
  public String getEventName() {
    return EVENT_NAME;
  }

  @Override
  public AppServerConfig createEvent(final Object key) {
    return new AppServerConfig(key);
  }

  @Override
  public void populateEventFields(final SessionEvent event, final Map map, final EventCounter ec) {
    populateEventFields((AppServerConfig) event, map, ec);
  }

  public void populateEventFields(final AppServerConfig event, final Map map, final EventCounter ec) {
    super.populateEventFields(event, map, ec);

    // Attribute names differ from the setter names: appdata becomes the host, channel the display
    // name, context the region, priority the port and uniqueid the PBX name.
    String info = getAttribute(map, "appdata", true, ec);
    if (info != null) {
      event.setHost(passThrough(info, "appdata"));
    }

    info = getAttribute(map, "application", true, ec);
    if (info != null) {
      event.setApplication(passThrough(info, "application"));
    }

    info = getAttribute(map, "channel", true, ec);
    if (info != null) {
      event.setDisplayName(passThrough(info, "channel"));
    }

    info = getAttribute(map, "context", true, ec);
    if (info != null) {
      event.setRegion(passThrough(info, "context"));
    }

    info = getAttribute(map, "extension", true, ec);
    if (info != null) {
      event.setExtension(passThrough(info, "extension"));
    }

    info = getAttribute(map, "priority", true, ec);
    if (info != null) {
      event.setPort(toIntegerObject(info, "priority"));
    }

    info = getAttribute(map, "uniqueid", true, ec);
    if (info != null) {
      event.setPbxName(passThrough(info, "uniqueid"));
    }
  }
}
