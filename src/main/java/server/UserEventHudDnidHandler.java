/*
 * Handler identified by the event name usereventhud_dnid. It creates a ValueWrapper per event and
 * fills its fields through the base class populateEventFields.
 */
package server;

import java.util.Map;

public class UserEventHudDnidHandler extends MessageParamsHandler {

  public final static String NAME_FIELD = "usereventhud_dnid";

  public UserEventHudDnidHandler() {
    super();
  }

  @Override
  public String getEventName() {
    return NAME_FIELD;
  }

  @Override
  public ValueWrapper createEvent(Object source) {
    return new ValueWrapper(source);
  }

  public void applyParams(ValueWrapper item, Map
      params, EventCounter actionContext) {
    super.populateEventFields(item, params, actionContext);
  }
}
