/*
 * Parses a "faxreceived" message into a ReceivedFax. After the parent fills the common fields,
 * each known attribute is looked up in the map and, when present, copied through a setter. String
 * values pass through unchanged, while the page, resolution and transfer-rate values are converted
 * to integers. The SessionEvent override casts and routes to the typed method, so callers using
 * the generic signature get the same handling.
 */
package server;

import java.util.Map;

public class FaxReceivedEvent
  extends MessageEventParser
{

  public static final String EVENT = "faxreceived";

  public FaxReceivedEvent()
  {
  }

  @Override
  public String getEventName()
  {
    return "faxreceived";
  }

  @Override
  public ReceivedFax createEvent(Object channel)
  {
    return new ReceivedFax(channel);
  }

  /**
   * An absent attribute leaves its field untouched. The setter names differ from the attribute
   * names (callerid goes to setName, exten to setSource, localstationid to setExtension,
   * remotestationid to setContentType), so this method is the only record of the mapping.
   */
  public void populateEventFields(ReceivedFax ev, Map attributes, EventCounter counter)
  {
    super.populateEventFields(ev, attributes, counter);
    String value;
    value = getAttribute(attributes, "callerid", true, counter);
    if (value != null) ev.setName(passThrough(value, "callerid"));
    value = getAttribute(attributes, "channel", true, counter);
    if (value != null) ev.setValue(passThrough(value, "channel"));
    value = getAttribute(attributes, "exten", true, counter);
    if (value != null) ev.setSource(passThrough(value, "exten"));
    value = getAttribute(attributes, "filename", true, counter);
    if (value != null) ev.setFilename(passThrough(value, "filename"));
    value = getAttribute(attributes, "localstationid", true, counter);
    if (value != null) ev.setExtension(passThrough(value, "localstationid"));
    value = getAttribute(attributes, "pagestransferred", true, counter);
    // The three numeric attributes go through toIntegerObject: pagestransferred becomes the width,
    // resolution the height and transferrate the duration.
    if (value != null) ev.setWidth(toIntegerObject(value, "pagestransferred"));
    value = getAttribute(attributes, "remotestationid", true, counter);
    if (value != null) ev.setContentType(passThrough(value, "remotestationid"));
    value = getAttribute(attributes, "resolution", true, counter);
    if (value != null) ev.setHeight(toIntegerObject(value, "resolution"));
    value = getAttribute(attributes, "transferrate", true, counter);
    if (value != null) ev.setDuration(toIntegerObject(value, "transferrate"));
  }

  @Override
  public void populateEventFields(SessionEvent generic, Map attributes, 
    EventCounter counter)
  {
    // The cast throws ClassCastException if the event passed in is not a ReceivedFax.
    populateEventFields((ReceivedFax) generic, attributes, counter);
  }
}
