/*
 * Fills a caller-related entity from an event's key/value map. After the base fields, each present
 * attribute among callerid, calleridname, calleridnum, channel and uniqueid is passed through and
 * stored by its own setter.
 */
package server;

import java.util.Map;

public abstract class CallerInfoEvent extends MessageEventParser {

    public CallerInfoEvent() {
    }

    public void populateEventFields(BaseEntity entity, Map map, EventCounter counter) {
        super.populateEventFields(entity, map, counter);
        String s;
        // Only callerid is fetched with the flag false; the other four pass true. An absent
        // attribute leaves the matching entity field untouched.
        if ((s = this.getAttribute(map, "callerid", false, counter)) != null) {
            entity.setDescription(this.passThrough(s, "callerid"));
        }
        if ((s = this.getAttribute(map, "calleridname", true, counter)) != null) {
            entity.setTitle(this.passThrough(s, "calleridname"));
        }
        if ((s = this.getAttribute(map, "calleridnum", true, counter)) != null) {
            entity.setDescriptionText(this.passThrough(s, "calleridnum"));
        }
        if ((s = this.getAttribute(map, "channel", true, counter)) != null) {
            entity.setNote(this.passThrough(s, "channel"));
        }
        if ((s = this.getAttribute(map, "uniqueid", true, counter)) != null) {
            entity.setOwnerByName(this.passThrough(s, "uniqueid"));
        }
    }

    @Override
    public void populateEventFields(SessionEvent event, Map map, EventCounter counter) {
        // This overload casts, so it accepts only events that are BaseEntity instances.
        this.populateEventFields((BaseEntity)event, map, counter);
    }
}
