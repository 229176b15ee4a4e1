package server;

/**
 * ZapShowChannelsComplete event: ends the list of ZapShowChannels events sent for one
 * ZapShowChannels action.
 */
public class ZapShowChannelsCompleteEvent extends AttributeHolder {

    public ZapShowChannelsCompleteEvent(Object source) {
        super(source);
    }
}
