/*
 * Maps parked-call parameters onto a ContactInfo: after the base fields, the optional from,
 * timeout and unqiueid attributes set the jid, set the order and remove a name. Both
 * populateEventFields overloads cast the event to ContactInfo and route it here.
 */
package server;

import java.util.Map;

public class ParkedCallHandler extends AbstractCallDetailsMapper {
   public static final String PARKED_CALL_ACTION = "parkedcall";


   @Override
   public String getEventName() {
      return PARKED_CALL_ACTION;
   }

   @Override
   public ContactInfo createEvent(Object keyObject) {
      return new ContactInfo(keyObject);
   }

   public void parseParams(ContactInfo contact, Map paramsMap, EventCounter ctx) {
      super.populateEventFields(contact, paramsMap, ctx);
      // Each attribute is applied only when getAttribute returns non-null, so an absent value
      // leaves that part of the contact unchanged.
      String tmp = getAttribute(paramsMap, "from", true, ctx);
      if (tmp != null)
         contact.setJid(passThrough(tmp, "from"));

      tmp = getAttribute(paramsMap, "timeout", true, ctx);
      if (tmp != null)
         contact.setOrder(toIntegerObject(tmp, "timeout"));

      tmp = getAttribute(paramsMap, "unqiueid", true, ctx);
      if (tmp != null)
         contact.removeByName(passThrough(tmp, "unqiueid"));
   }

   @Override
   public void populateEventFields(ChannelStatusEvent event, Map dataMap, EventCounter actionContext) {
      parseParams((ContactInfo) event, dataMap, actionContext);
   }

   @Override
   public void populateEventFields(SessionEvent event, Map dataMap, EventCounter actionContext) {
      parseParams((ContactInfo) event, dataMap, actionContext);
   }


}
