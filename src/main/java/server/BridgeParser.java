/*
 * Turns a bridge message's attribute map into a LinkMessage. The base parser fills the common
 * fields first. Then each of eight bridge attributes found in the map goes through passThrough and
 * into one LinkMessage setter. The generic SessionEvent entry point only casts and delegates, so
 * events handed to it must be LinkMessage instances such as those made by createEvent.
 */
package server;

import java.util.Map;

public class BridgeParser extends MessageEventParser
{

   public static final String BRIDGE_TYPE = "bridge";

   @Override
   public String getEventName()
   {
      return BRIDGE_TYPE;
   }

   @Override
   public LinkMessage createEvent(Object c)
   {
      return new LinkMessage(c);
   }

   @Override
   public void populateEventFields(SessionEvent event, Map map, EventCounter counter)
   {
      // Throws ClassCastException if the event is not a LinkMessage.
      populateEventFields((LinkMessage) event, map, counter);
   }

   public void populateEventFields(LinkMessage bridge, Map map, EventCounter counter)
   {
      // Common fields come first; the reads below only add the bridge-specific ones.
      super.populateEventFields(bridge, map, counter);

      String bridgestate = getAttribute(map, "bridgestate", true, counter);
      // A missing attribute leaves its setter uncalled, so that field keeps whatever value it
      // already had.
      if (bridgestate != null)
         bridge.setAction(passThrough(bridgestate, "bridgestate"));

      String bridgetype = getAttribute(map, "bridgetype", true, counter);
      if (bridgetype != null)
         bridge.setCoreName(passThrough(bridgetype, "bridgetype"));

      String callerid1 = getAttribute(map, "callerid1", true, counter);
      if (callerid1 != null)
         bridge.setRtpDirectName(passThrough(callerid1, "callerid1"));

      String callerid2 = getAttribute(map, "callerid2", true, counter);
      if (callerid2 != null)
         bridge.setRtpNativeName(passThrough(callerid2, "callerid2"));

      String channel1 = getAttribute(map, "channel1", true, counter);
      if (channel1 != null)
         bridge.setRtpRemoteName(passThrough(channel1, "channel1"));

      String channel2 = getAttribute(map, "channel2", true, counter);
      if (channel2 != null)
         bridge.setSessionId(passThrough(channel2, "channel2"));

      String uniqueid1 = getAttribute(map, "uniqueid1", true, counter);
      if (uniqueid1 != null)
         bridge.setSourceEndpoint(passThrough(uniqueid1, "uniqueid1"));

      String uniqueid2 = getAttribute(map, "uniqueid2", true, counter);
      if (uniqueid2 != null)
         bridge.setTargetEndpoint(passThrough(uniqueid2, "uniqueid2"));
   }
}
