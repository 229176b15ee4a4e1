/*
 * Turns dtmf event parameters into DirectionalEvent objects. After the parent fills the common
 * fields, each optional attribute that is present is copied into a field. The mapping reuses
 * general setters: begin and end become the answered and hangup flags, digit is stored as the
 * destination and uniqueid as the extension.
 */
package server;

import java.util.Map;

public class DtmfHandler extends MessageEventParser
{
  public static final String TYPE_NAME = "dtmf";

  @Override
  public DirectionalEvent createEvent (final Object source)
  {
    return new DirectionalEvent (source);
  }

  public void populateEventFields (
    final DirectionalEvent entry,
    final Map params,
    final EventCounter context)
  {
    super.populateEventFields (entry, params, context);
    // Each attribute is read with the same true flag and skipped when absent, so a missing key
    // leaves that field as it was.
    String value = getAttribute (params, "begin", true, context);
    if (value != null) {
      entry.setAnswered (toBooleanObject (value, "begin"));
    }

    value = getAttribute (params, "channel", true, context);
    if (value != null) {
      entry.setChannel (passThrough (value, "channel"));
    }

    value = getAttribute (params, "digit", true, context);
    if (value != null) {
      entry.setDestination (passThrough (value, "digit"));
    }

    value = getAttribute (params, "direction", true, context);
    if (value != null) {
      entry.setDirection (passThrough (value, "direction"));
    }

    value = getAttribute (params, "end", true, context);
    if (value != null) {
      entry.setHangup (toBooleanObject (value, "end"));
    }

    value = getAttribute (params, "uniqueid", true, context);
    if (value != null) {
      entry.setExtension (passThrough (value, "uniqueid"));
    }
  }

  @Override
  public String getEventName ()
  {
    return TYPE_NAME;
  }

  @Override
  public void populateEventFields (
    final SessionEvent event,
    final Map params,
    final EventCounter context)
  {
    // Generic entry point; the event must be a DirectionalEvent, such as the one createEvent
    // returns.
    populateEventFields ((DirectionalEvent) event, params, context);
  }

}
