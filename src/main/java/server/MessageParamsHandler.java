package server;

import java.util.Map;

/**
 * Base populator of the AMI user events: fills the uniqueid, channel and data fields of an
 * AbstractTypedMessage.
 */
public abstract class MessageParamsHandler extends EventDataPopulator {

    /**
     * The event must be an AbstractTypedMessage, or the cast throws.
     */
    @Override
    public void populateEventFields(SessionEvent item, Map attributes, EventCounter counter) {
        applyParams((AbstractTypedMessage) item, attributes, counter);
    }

    /**
     * The typed hook the user-event populators override; fills the fields named above.
     */
    public void applyParams(AbstractTypedMessage event, Map attributes, EventCounter counter) {
        String value;
        if ((value = getAttribute(attributes, "uniqueid", true, counter)) != null) {
            event.setType(passThrough(value, "uniqueid"));
        }
        if ((value = getAttribute(attributes, "channel", true, counter)) != null) {
            event.setChannel(passThrough(value, "channel"));
        }
        if ((value = getAttribute(attributes, "data", true, counter)) != null) {
            event.setData(passThrough(value, "data"));
        }
    }
}
