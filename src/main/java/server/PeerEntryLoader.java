/*
 * Parses peerentry response data into ChannelUpdate events. populateEntry first applies the fields
 * the parent parser handles, then reads eleven optional attributes from the data map and copies
 * each one present onto the entry. Boolean and integer values are converted and the rest are
 * passed through. Both override hooks cast their event and feed it to populateEntry.
 */
package server;

import java.util.Map;

public class PeerEntryLoader extends ActionResponseParser {

   public static final String ELEMENT_NAME = "peerentry";

   @Override
   public String getEventName() {
      return ELEMENT_NAME;
   }

   @Override
   public ChannelUpdate createEvent(Object map) {
      return new ChannelUpdate(map);
   }

   public void populateEntry(ChannelUpdate entry, Map data, EventCounter counters) {
      // Calls the parent's applyFields explicitly, because the override below routes back here and
      // an unqualified call would recurse without end.
      super.applyFields(entry, data, counters);

      String acl = getAttribute(data, "acl", true, counters);

      // Each setter runs only when getAttribute returns non-null, so an absent attribute leaves
      // the entry's earlier value as it was.
      if (acl != null) {
         // acl, dynamic, natsupport and videosupport go through toBoolean, and each conversion
         // also receives the attribute name.
         entry.setAcl(toBoolean(acl, "acl"));
      }

      String channeltype = getAttribute(data, "channeltype", true, counters);

      if (channeltype != null) {
         entry.setChannelType(passThrough(channeltype, "channeltype"));
      }

      String chanobjecttype = getAttribute(data, "chanobjecttype", true, counters);

      if (chanobjecttype != null) {
         entry.setChanObjectType(passThrough(chanobjecttype, "chanobjecttype"));
      }

      String dynamic = getAttribute(data, "dynamic", true, counters);

      if (dynamic != null) {
         entry.setDynamic(toBoolean(dynamic, "dynamic"));
      }

      String ipaddress = getAttribute(data, "ipaddress", true, counters);

      if (ipaddress != null) {
         entry.setIpAddress(passThrough(ipaddress, "ipaddress"));
      }

      String ipport = getAttribute(data, "ipport", true, counters);

      if (ipport != null) {
         // ipport is the one integer field, converted by toInt.
         entry.setIpPort(toInt(ipport, "ipport"));
      }

      String natsupport = getAttribute(data, "natsupport", true, counters);

      if (natsupport != null) {
         entry.setNatSupport(toBoolean(natsupport, "natsupport"));
      }

      String objectname = getAttribute(data, "objectname", true, counters);

      if (objectname != null) {
         entry.setObjectName(passThrough(objectname, "objectname"));
      }

      String realtimedevice = getAttribute(data, "realtimedevice", true, counters);

      if (realtimedevice != null) {
         entry.setRealtimeDevice(passThrough(realtimedevice, "realtimedevice"));
      }

      String status = getAttribute(data, "status", true, counters);

      if (status != null) {
         entry.setStatus(passThrough(status, "status"));
      }

      String videosupport = getAttribute(data, "videosupport", true, counters);

      if (videosupport != null) {
         entry.setVideoSupport(toBoolean(videosupport, "videosupport"));
      }
   }

   /**
    * Both hooks route to populateEntry, so the event must be a ChannelUpdate or the cast throws
    * ClassCastException.
    */
   @Override
   public void applyFields(AttributeHolder event, Map data, EventCounter counters) {
      populateEntry((ChannelUpdate)event, data, counters);
   }

   @Override
   public void populateEventFields(SessionEvent event, Map data, EventCounter counters) {
      populateEntry((ChannelUpdate)event, data, counters);
   }
}
