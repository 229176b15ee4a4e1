/*
 * Fills an event from a parsed attribute map: the parent parser sets the common fields first, then
 * the "actionid" attribute, if present, is converted to a ServerId and stored as the handler. The
 * SessionEvent override casts its argument and delegates here.
 */
package server;

import java.util.Map;

public abstract class ActionResponseParser
  extends MessageEventParser
{

  public void applyFields(AttributeHolder ev, Map attributes, EventCounter counter)
  {
    super.populateEventFields(ev, attributes, counter);
    String value;
    String key = "actionid";
    value = getAttribute(attributes, key, true, counter);
    if (value != null) ev.setHandler((ServerId) convertValue(value, key, 
      ServerId.class));
  }

  @Override
  public void populateEventFields(SessionEvent generic, Map attributes, 
    EventCounter counter)
  {
    applyFields((AttributeHolder) generic, attributes, counter);
  }
}
