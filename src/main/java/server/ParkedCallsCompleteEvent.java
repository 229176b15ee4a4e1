/*
 * Handles parkedcallscomplete events, which add no fields of their own. It creates a plain
 * ObjectValue and fills it only through the parent's applyFields.
 */
package server;

import java.util.Map;

public class ParkedCallsCompleteEvent extends ActionResponseParser {
   public static final String NAME = "parkedcallscomplete";

   @Override
   public String getEventName() {
      return "parkedcallscomplete";
   }

   @Override
   public ObjectValue createEvent(final Object source) {
      return new ObjectValue(source);
   }

   public void parseEvent(final ObjectValue event, final Map params, final EventCounter context) {
      super.applyFields(event, params, context);
   }
}
