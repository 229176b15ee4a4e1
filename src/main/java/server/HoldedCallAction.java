package server;

/**
 * Populator of "holdedcall" events: a call put on hold by a feature, naming its two channels and
 * unique ids with the same keys BridgeParser reads.
 */
public class HoldedCallAction extends BridgeParser
{
    public static final String NAME = "holdedcall";

    @Override
    public String getEventName()
    {
        return NAME;
    }
}
