/*
 * Parses protocolidentifierreceived events into DescribedEntry objects. populateEventFields routes
 * to parseProtocolIdentifier, which runs the parent's common field parsing and then, when the
 * protocolidentifier attribute is present, stores it as the entry's description.
 */
package server;

import java.util.Map;

public class ProtocolIdentifierAction extends MessageEventParser {

  /**
   * "protocolidentifierreceived"
   */
  public static final String EVENT_NAME = "protocolidentifierreceived";

  @Override
  public String getEventName() {
    return EVENT_NAME;
  }

  @Override
  public DescribedEntry createEvent(Object gateway) {
    return new DescribedEntry(gateway);
  }

  public void parseProtocolIdentifier(DescribedEntry evt, Map attributes,
      EventCounter pcnt) {
    // Calls the parent method directly: calling the overridden populateEventFields here would loop
    // back into this method.
    super.populateEventFields(evt, attributes, pcnt);

    String x;
    if ((x = getAttribute(attributes, "protocolidentifier", true, pcnt)) != null) {
      evt.setDescription(passThrough(x, "protocolidentifier"));
    }
  }

  @Override
  public void populateEventFields(SessionEvent evt, Map attributes,
      EventCounter pcnt) {
    parseProtocolIdentifier((DescribedEntry) evt, attributes, pcnt);
  }
}
