package server;

import java.util.Map;

public class DbGetResponseParser extends ActionResponseParser {
  public static final String NAME = "dbgetresponse";

  @Override
  public String getEventName() {
    return NAME;
  }

  @Override
  public DatabaseEntryAction createEvent(Object anInitObj) {
    return new DatabaseEntryAction(anInitObj);
  }

  public void fill(DatabaseEntryAction aDbEntryAction, Map aMap, EventCounter aHelper) {
    super.applyFields(aDbEntryAction, aMap, aHelper);

    String s = getAttribute(aMap, "family", true, aHelper);

    if (s != null) {
      aDbEntryAction.setFamily(passThrough(s, "family"));
    }

    s = getAttribute(aMap, "key", true, aHelper);

    if (s != null) {
      aDbEntryAction.setDbKey(passThrough(s, "key"));
    }

    s = getAttribute(aMap, "val", true, aHelper);

    if (s != null) {
      aDbEntryAction.setVal(passThrough(s, "val"));
    }

    s = getAttribute(aMap, "value", true, aHelper);

    if (s != null) {
      aDbEntryAction.setValue(passThrough(s, "value"));
    }
  }

  @Override
  public void applyFields(AttributeHolder aHolder, Map aMap, EventCounter anActionContext) {
    fill((DatabaseEntryAction) aHolder, aMap, anActionContext);
  }

  @Override
  public void populateEventFields(SessionEvent anEvent, Map aMap, EventCounter aContext) {
    fill((DatabaseEntryAction) anEvent, aMap, aContext);
  }
}
