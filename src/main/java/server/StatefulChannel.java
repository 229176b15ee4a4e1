/*
 * Entity holding a channel status, set either from a numeric code or from a state name. Names are
 * looked up in a fixed table. Names of the form "Unknown (n)" fall back to the numeric code n, and
 * anything else leaves the state null.
 */
package server;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class StatefulChannel extends BaseEntity implements ValueConstants
{

   private static final Map STATE_MAP;
   private static final Pattern UNKNOWN_STATE_PATTERN = Pattern.compile("^Unknown \\((\\d+)\\)$");

   static
   {
      Map map = new HashMap();
      map.put("Down", ChannelStatus.DOWN);
      map.put("Rsrvd", ChannelStatus.RESERVED);
      map.put("OffHook", ChannelStatus.OFFHOOK);
      map.put("Dialing", ChannelStatus.DIALING);
      map.put("Ring", ChannelStatus.RING);
      map.put("Ringing", ChannelStatus.RINGING);
      map.put("Up", ChannelStatus.UP);
      map.put("Busy", ChannelStatus.BUSY);
      map.put("Dialing Offhook", ChannelStatus.DIALING_OFFHOOK);
      map.put("Pre-ring", ChannelStatus.PRERING);
      STATE_MAP = Collections.unmodifiableMap(map);
   }

   private ChannelStatus state;

   protected StatefulChannel(Object o)
   {
      super(o);
   }

   /**
    * With assertions enabled, reading before any setter runs, or after an unrecognized name, fails
    * here.
    */
   public ChannelStatus getState()
   {
      assert state != null;
      return state;
   }

   public void setStateCode(int code)
   {
      state = ChannelStatus.fromStatus(code);
   }

   public void setStateByName(String s)
   {
      state = parseState(s);
   }

   public void setState(String s)
   {
      state = parseState(s);
   }

   private ChannelStatus parseState(String s)
   {
      if (s == null)
         return null;

      ChannelStatus value = (ChannelStatus)STATE_MAP.get(s);
      if (value == null)
      {
         Matcher matcher = UNKNOWN_STATE_PATTERN.matcher(s);
         // For example, "Unknown (7)" yields ChannelStatus.fromStatus(7), while "Unknown (x)" does
         // not match and gives null.
         if (matcher.matches())
         {
            try
            {
               // A digit run too large for an int throws NumberFormatException, which is swallowed
               // so the result stays null.
               value = ChannelStatus.fromStatus(Integer.valueOf(matcher.group(1)));
            }
            catch (NumberFormatException e)
            {
            }
         }
      }

      return value;
   }
}
