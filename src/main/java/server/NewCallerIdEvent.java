/*
 * Parses newcallerid manager events into ResponseStatus objects. It adds the cidcallingpres field
 * to the fields the parent parser already fills.
 */
package server;

import java.util.Map;

public class NewCallerIdEvent extends CallerInfoEvent {
   public static final String NAME = "newcallerid";

   @Override
   public String getEventName() {
      return "newcallerid";
   }

   @Override
   public ResponseStatus createEvent(final Object source) {
      return new ResponseStatus(source);
   }

   public void populateEventFields(final ResponseStatus event, final Map params, final EventCounter context) {
      super.populateEventFields(event, params, context);
      String value;
      // The value is parsed only when the attribute is present, so events without cidcallingpres
      // keep whatever the parent set.
      if ((value = this.getAttribute(params, "cidcallingpres", true, context)) != null) {
         event.parse(this.passThrough(value, "cidcallingpres"));
      }

   }

   /**
    * This generic override casts, so an event that is not a ResponseStatus throws
    * ClassCastException.
    */
   @Override
   public void populateEventFields(final SessionEvent event, final Map params, final EventCounter context) {
      populateEventFields((ResponseStatus) event, params, context);
   }
}
