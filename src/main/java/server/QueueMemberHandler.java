/*
 * Parses "queuemember" attribute maps into DeviceEvent objects. It fills the base class fields
 * first, then converts each optional queue member attribute and stores it through a generically
 * named DeviceEvent setter. Both applyFields and populateEventFields lead to populate and cast the
 * event, so any other event type throws ClassCastException.
 */
package server;

import java.util.Map;

public class QueueMemberHandler extends ActionResponseParser {
   public static final String NAME = "queuemember";

   @Override
   public String getEventName() {
      return NAME;
   }

   @Override
   public DeviceEvent createEvent(Object recipient) {
      return new DeviceEvent(recipient);
   }

   /**
    * Mapping: abandoned to minimum, calls to offset, callstaken to index, completed to sample,
    * holdtime to threshold, lastcall to timestamp, max to maximum, membername to memberName,
    * membership to state, paused to flag, penalty to count, queue to description, status to
    * duration. An absent attribute leaves its field as it was.
    */
   public void populate(DeviceEvent deviceEvent, Map attributes, EventCounter counter) {
      // Calls the base class version directly; this.applyFields would call populate again and
      // recurse without end.
      super.applyFields(deviceEvent, attributes, counter);
      String abandoned = getAttribute(attributes, "abandoned", true, counter);
      if (abandoned != null) {
         deviceEvent.setMinimum(toIntegerObject(abandoned, "abandoned"));
      }
      String calls = getAttribute(attributes, "calls", true, counter);
      if (calls != null) {
         // calls is the only attribute converted with toInt rather than to a wrapper object.
         deviceEvent.setOffset(toInt(calls, "calls"));
      }
      String callstaken = getAttribute(attributes, "callstaken", true, counter);
      if (callstaken != null) {
         deviceEvent.setIndex(toIntegerObject(callstaken, "callstaken"));
      }
      String completed = getAttribute(attributes, "completed", true, counter);
      if (completed != null) {
         deviceEvent.setSample(toIntegerObject(completed, "completed"));
      }
      String holdtime = getAttribute(attributes, "holdtime", true, counter);
      if (holdtime != null) {
         deviceEvent.setThreshold(toIntegerObject(holdtime, "holdtime"));
      }
      String lastcall = getAttribute(attributes, "lastcall", true, counter);
      if (lastcall != null) {
         // lastcall is read as a Long and paused below as a Boolean; location, membername,
         // membership and queue pass through as text.
         deviceEvent.setTimestamp(toLongObject(lastcall, "lastcall"));
      }
      String location = getAttribute(attributes, "location", true, counter);
      if (location != null) {
         deviceEvent.setLocation(passThrough(location, "location"));
      }
      String max = getAttribute(attributes, "max", true, counter);
      if (max != null) {
         deviceEvent.setMaximum(toIntegerObject(max, "max"));
      }
      String membername = getAttribute(attributes, "membername", true, counter);
      if (membername != null) {
         deviceEvent.setMemberName(passThrough(membername, "membername"));
      }
      String membership = getAttribute(attributes, "membership", true, counter);
      if (membership != null) {
         deviceEvent.setState(passThrough(membership, "membership"));
      }
      String paused = getAttribute(attributes, "paused", true, counter);
      if (paused != null) {
         deviceEvent.setFlag(toBooleanObject(paused, "paused"));
      }
      String penalty = getAttribute(attributes, "penalty", true, counter);
      if (penalty != null) {
         deviceEvent.setCount(toIntegerObject(penalty, "penalty"));
      }
      String queue = getAttribute(attributes, "queue", true, counter);
      if (queue != null) {
         deviceEvent.setDescription(passThrough(queue, "queue"));
      }
      String status = getAttribute(attributes, "status", true, counter);
      if (status != null) {
         deviceEvent.setDuration(toIntegerObject(status, "status"));
      }
   }

   @Override
   public void applyFields(AttributeHolder event, Map attributes, EventCounter counter) {
      populate((DeviceEvent)event, attributes, counter);
   }

   @Override
   public void populateEventFields(SessionEvent event, Map attributes, EventCounter counter) {
      populate((DeviceEvent)event, attributes, counter);
   }
}
