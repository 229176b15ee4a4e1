package server;

import java.util.Map;

/**
 * Maps caller-id fields onto a BaseEntity; fields absent from the map leave the entity unchanged.
 */
public abstract class CallerInfoEvent extends MessageEventParser {

    public CallerInfoEvent() {
    }

    /**
     * Fields map to setters as follows: callerid to description, calleridname to title,
     * calleridnum to descriptionText, channel to note, and uniqueid to ownerByName. callerid is
     * looked up with false where the others pass true.
     */
    public void applyFields(BaseEntity entity, Map map, EventCounter counter) {
        super.applyFields(entity, map, counter);
        String s;
        if ((s = this.getField(map, "callerid", false, counter)) != null) {
            entity.setDescription(this.toStringValue(s, "callerid"));
        }
        if ((s = this.getField(map, "calleridname", true, counter)) != null) {
            entity.setTitle(this.toStringValue(s, "calleridname"));
        }
        if ((s = this.getField(map, "calleridnum", true, counter)) != null) {
            entity.setDescriptionText(this.toStringValue(s, "calleridnum"));
        }
        if ((s = this.getField(map, "channel", true, counter)) != null) {
            entity.setNote(this.toStringValue(s, "channel"));
        }
        if ((s = this.getField(map, "uniqueid", true, counter)) != null) {
            entity.setOwnerByName(this.toStringValue(s, "uniqueid"));
        }
    }

    /**
     * The event must be a BaseEntity, or the cast throws.
     */
    @Override
    public void applyFields(SessionEvent event, Map map, EventCounter counter) {
        this.applyFields((BaseEntity)event, map, counter);
    }
}
