package server;

import java.util.Map;

/**
 * Parser for "zapshowchannelscomplete" responses; it reads no fields beyond those of
 * ActionResponseParser.
 */
public class ZapShowChannelsComplete extends ActionResponseParser {
    public static final String ZAP_SHOW_CHANNELS_COMPLETE = "zapshowchannelscomplete";

    public ZapShowChannelsComplete() {
    }

    @Override
    public String getEventName() {
        return "zapshowchannelscomplete";
    }

    @Override
    public ZapShowChannelsHandler2 createEvent(Object object) {
        return new ZapShowChannelsHandler2(object);
    }

    public void applyFields(ZapShowChannelsHandler2 event, Map map, EventCounter counter) {
        super.applyFields(event, map, counter);
    }

    /**
     * Both generic overloads cast to ZapShowChannelsHandler2, so only events made by createEvent
     * may be passed.
     */
    @Override
    public void applyFields(AttributeHolder event, Map map, EventCounter counter) {
        this.applyFields((ZapShowChannelsHandler2)event, map, counter);
    }

    @Override
    public void populateEventFields(SessionEvent event, Map map, EventCounter counter) {
        this.applyFields((ZapShowChannelsHandler2)event, map, counter);
    }
}
