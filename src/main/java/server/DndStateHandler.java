/*
 * Fills a ValueEvent from dndstate attributes. The base message fields are read first, then the
 * channel name becomes the value and the state attribute becomes a boolean flag.
 */
package server;

import java.util.Map;

/**
 * <code>DndStateHandler</code> parses &lt;dndstate&gt; events
 */
public class DndStateHandler extends MessageEventParser {
    public static final String NAME = "dndstate";

    @Override
    public String getEventName() {
        return NAME;
    }

    @Override
    public ValueEvent createEvent(Object source) {
        return new ValueEvent(source);
    }
    
    public void populateEventFields(ValueEvent state, Map attr, EventCounter counter) {
       // Calling through super reaches the superclass method and never re-enters this class's
       // SessionEvent override.
       super.populateEventFields(state, attr, counter);
       
       String channel = null;
       if ((channel = getAttribute(attr, "channel", true, counter)) != null) {
           state.setValue(passThrough(channel, "channel"));
       }

       String dnd = null;
       if ((dnd = getAttribute(attr, "state", true, counter)) != null) {
           state.setFlag(toBooleanObject(dnd, "state"));
       }
    }

    @Override
    public void populateEventFields(SessionEvent state, Map attr, EventCounter counter) {
        // Casts the state and delegates. After the cast, overload resolution picks the ValueEvent
        // version, so this method does not call itself.
        populateEventFields((ValueEvent) state, attr, counter);
    }
}
