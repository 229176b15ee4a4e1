package server;

import java.util.Map;

/**
 * Parser for the zapshowchannelscomplete response event: it creates a ZapShowChannelsCompleteEvent
 * and fills only the fields the base parser handles, adding none of its own.
 */
public class ZapShowChannelsComplete extends ActionResponseParser {
    public static final String ZAP_SHOW_CHANNELS_COMPLETE = "zapshowchannelscomplete";

    public ZapShowChannelsComplete() {
    }

    @Override
    public String getEventName() {
        // Same text as the ZAP_SHOW_CHANNELS_COMPLETE constant.
        return "zapshowchannelscomplete";
    }

    @Override
    public ZapShowChannelsCompleteEvent createEvent(Object object) {
        return new ZapShowChannelsCompleteEvent(object);
    }

    public void applyFields(ZapShowChannelsCompleteEvent event, Map map, EventCounter counter) {
        // The typed overload both generic overloads route to; it applies only the base fields.
        super.applyFields(event, map, counter);
    }

    /**
     * Both generic overloads cast to ZapShowChannelsCompleteEvent, so only events made by createEvent
     * may be passed.
     */
    @Override
    public void applyFields(AttributeHolder event, Map map, EventCounter counter) {
        this.applyFields((ZapShowChannelsCompleteEvent)event, map, counter);
    }

    @Override
    public void populateEventFields(SessionEvent event, Map map, EventCounter counter) {
        this.applyFields((ZapShowChannelsCompleteEvent)event, map, counter);
    }
}
