package server;

import java.util.HashMap;
import java.util.Map;

/**
 * Timestamped event carrying a URL, a handler, two maps and a required target; its result type is
 * always HUDEventLaunchedUrl.
 */
public class HudUrlEvent extends TimestampedEvent {
    public static final EventType LAUNCHED_URL_KEY = EventType.forName("HUDEventLaunchedUrl");
    public Variant url;
    public ValueProvider handler;
    public final Map attributes;
    public final Map extras;
    public final Variant target;

    public HudUrlEvent(Object object, Variant target) {
        super(object);
        // Starts as Variant.NULL rather than Java null until a caller sets a URL.
        this.url = Variant.NULL;
        this.attributes = new HashMap();
        this.extras = new HashMap();

        assert target != null;

        this.target = target;
    }

    @Override
    public EventType createResult() {
        return LAUNCHED_URL_KEY;
    }
}
