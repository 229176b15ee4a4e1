package server;

import java.util.Map;

public class QueueEntryParser extends ActionResponseParser {

  public final static String TYPE_NAME = "queueentry";


  @Override
  public String getTypeName() {
    return TYPE_NAME;
  }

  @Override
  public ServerSettings2 create(Object parent) {
    return new ServerSettings2(parent);
  }

  /**
   * super.parse runs first. Each key is applied only when getValue returns non-null, so absent
   * keys leave the sink untouched. The mapping is callerid→nickname, calleridname→login,
   * channel→description, position→priority, queue→resource, and wait→timestamp as a long.
   */
  public void parse(ServerSettings2 sink, Map params, EventCounter counter) {
    super.parse(sink, params, counter);
    String withValue;
    withValue = getValue(params, "callerid", true, counter);
    if (withValue != null) {
      sink.setNickname(parseString(withValue, "callerid"));
    }

    withValue = getValue(params, "calleridname", true, counter);
    if (withValue != null) {
      sink.setLogin(parseString(withValue, "calleridname"));
    }

    withValue = getValue(params, "channel", true, counter);
    if (withValue != null) {
      sink.setDescription(parseString(withValue, "channel"));
    }

    withValue = getValue(params, "position", true, counter);
    if (withValue != null) {
      sink.setPriority(parseInteger(withValue, "position"));
    }

    withValue = getValue(params, "queue", true, counter);
    if (withValue != null) {
      sink.setResource(parseString(withValue, "queue"));
    }

    withValue = getValue(params, "wait", true, counter);
    if (withValue != null) {
      sink.setTimestamp(parseLong(withValue, "wait"));
    }

  }

  /**
   * Callers must pass a ServerSettings2, or the cast throws.
   */
  @Override
  public void parse(AttributeHolder e, Map params, EventCounter counter) {
    parse((ServerSettings2) e, params, counter);
  }

  @Override
  public void parse(SessionEvent e, Map params, EventCounter counter) {
    // Callers must pass a ServerSettings2, or the cast throws.
    parse((ServerSettings2) e, params, counter);
  }
}
