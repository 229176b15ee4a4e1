/*
 * Parses zapshowchannels response attributes into a ServerSettings event, reading the base fields
 * first and then five optional attributes. The attribute names differ from the setters they feed:
 * alarm goes to description, channel is parsed as an Integer into timeoutSeconds, context goes to
 * host, dnd becomes a Boolean in active, and signalling goes to mode.
 */
package server;

import java.util.Map;

public class ZapShowChannelsHandler extends ActionResponseParser {

    public static final String NAME = "zapshowchannels";

    @Override
    public String getEventName() {
        return NAME;
    }

    @Override
    public ServerSettings createEvent(Object source) {
        return new ServerSettings(source);
    }
    
    public void parseAttributes(ServerSettings state, Map attr, EventCounter counter) {
       // Uses super so the applyFields override below is not re-entered, since it would call
       // parseAttributes again and recurse.
       super.applyFields(state, attr, counter);
       
       String alarm = null;
       if ((alarm = getAttribute(attr, "alarm", true, counter)) != null) {
           state.setDescription(passThrough(alarm, "alarm"));
       }

       String channel = null;
       if ((channel = getAttribute(attr, "channel", true, counter)) != null) {
           state.setTimeoutSeconds(toIntegerObject(channel, "channel"));
       }

       String context = null;
       if ((context = getAttribute(attr, "context", true, counter)) != null) {
           state.setHost(passThrough(context, "context"));
       }

       String dnd = null;
       if ((dnd = getAttribute(attr, "dnd", true, counter)) != null) {
           state.setActive(toBooleanObject(dnd, "dnd"));
       }

       String signalling = null;
       if ((signalling = getAttribute(attr, "signalling", true, counter)) != null) {
           state.setMode(passThrough(signalling, "signalling"));
       }
    }    

    @Override
    public void applyFields(AttributeHolder state, Map attr, EventCounter counter) {
        parseAttributes((ServerSettings) state, attr, counter);
    }

    @Override
    public void populateEventFields(SessionEvent state, Map attr, EventCounter counter) {
        parseAttributes((ServerSettings) state, attr, counter);
    }

}
