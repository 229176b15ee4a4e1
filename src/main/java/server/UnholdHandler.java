package server;

import java.util.Map;

public class UnholdHandler extends HoldEventParser {

  public static final String NAME = "unhold";

  @Override
  public String getEventName() {
    return NAME;
  }

  @Override
  public FalseByDefaultOption createEvent(Object anInitObj) {
    return new FalseByDefaultOption(anInitObj);
  }

  public void fill(FalseByDefaultOption aFalseByDefaultOption, Map aMap, EventCounter aHelper) {
    super.populateFields(aFalseByDefaultOption, aMap, aHelper);
  }

  @Override
  public void populateFields(LabelItem aJMSMessage, Map aMap, EventCounter aHelper) {
    fill((FalseByDefaultOption) aJMSMessage, aMap, aHelper);
  }

  @Override
  public void populateEventFields(SessionEvent anEvent, Map aMap, EventCounter aContext) {
    fill((FalseByDefaultOption) anEvent, aMap, aContext);
  }
}
