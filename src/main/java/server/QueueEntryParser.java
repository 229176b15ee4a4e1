/*
 * Parser for queue-entry action responses that creates QueueEntryInfo events and copies their
 * attributes. Both overridden population methods cast their event to QueueEntryInfo and call
 * parse.
 */
package server;

import java.util.Map;

public class QueueEntryParser extends ActionResponseParser {

  public final static String TYPE_NAME = "queueentry";


  @Override
  public String getEventName() {
    return TYPE_NAME;
  }

  @Override
  public QueueEntryInfo createEvent(Object parent) {
    return new QueueEntryInfo(parent);
  }

  /**
   * Each attribute is optional and set only when present: callerid becomes nickname, calleridname
   * login, channel description, queue resource, position an Integer priority and wait a Long
   * timestamp.
   */
  public void parse(QueueEntryInfo sink, Map params, EventCounter counter) {
    // This must call the parent class's version, because this class's own applyFields calls parse,
    // and calling it here would recurse without end.
    super.applyFields(sink, params, counter);
    String withValue;
    withValue = getAttribute(params, "callerid", true, counter);
    if (withValue != null) {
      sink.setNickname(passThrough(withValue, "callerid"));
    }

    withValue = getAttribute(params, "calleridname", true, counter);
    if (withValue != null) {
      sink.setLogin(passThrough(withValue, "calleridname"));
    }

    withValue = getAttribute(params, "channel", true, counter);
    if (withValue != null) {
      sink.setDescription(passThrough(withValue, "channel"));
    }

    withValue = getAttribute(params, "position", true, counter);
    if (withValue != null) {
      sink.setPriority(toIntegerObject(withValue, "position"));
    }

    withValue = getAttribute(params, "queue", true, counter);
    if (withValue != null) {
      sink.setResource(passThrough(withValue, "queue"));
    }

    withValue = getAttribute(params, "wait", true, counter);
    if (withValue != null) {
      sink.setTimestamp(toLongObject(withValue, "wait"));
    }

  }

  /**
   * Callers must pass a QueueEntryInfo, or the cast throws.
   */
  @Override
  public void applyFields(AttributeHolder e, Map params, EventCounter counter) {
    parse((QueueEntryInfo) e, params, counter);
  }

  @Override
  public void populateEventFields(SessionEvent e, Map params, EventCounter counter) {
    // Callers must pass a QueueEntryInfo, or the cast throws.
    parse((QueueEntryInfo) e, params, counter);
  }
}
