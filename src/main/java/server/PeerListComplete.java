/*
 * Parser for the peerlistcomplete response event: it builds an IntegerHolder and, after the base
 * fields, stores the listitems attribute as an Integer value.
 */
package server;

import java.util.Map;

public class PeerListComplete extends ActionResponseParser {
    public static final String PEER_LIST_COMPLETE = "peerlistcomplete";

    public PeerListComplete() {
    }

    @Override
    public String getEventName() {
        return "peerlistcomplete";
    }

    @Override
    public IntegerHolder createEvent(Object object) {
        return new IntegerHolder(object);
    }

    public void applyFields(IntegerHolder event, Map map, EventCounter counter) {
        super.applyFields(event, map, counter);
        String s;
        if ((s = this.getAttribute(map, "listitems", true, counter)) != null) {
            // A missing listitems leaves the holder's value as constructed.
            event.setValue(this.toIntegerObject(s, "listitems"));
        }
    }

    @Override
    public void applyFields(AttributeHolder event, Map map, EventCounter counter) {
        // Both generic overloads cast to IntegerHolder, so only events made by createEvent may be
        // passed.
        this.applyFields((IntegerHolder)event, map, counter);
    }

    @Override
    public void populateEventFields(SessionEvent event, Map map, EventCounter counter) {
        this.applyFields((IntegerHolder)event, map, counter);
    }
}
