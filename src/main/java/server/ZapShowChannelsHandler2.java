package server;

/**
 * ZapShowChannelsComplete event: ends the list of ZapShowChannels events sent for one
 * ZapShowChannels action.
 */
public class ZapShowChannelsHandler2 extends AttributeHolder {

    public ZapShowChannelsHandler2(Object source) {
        super(source);
    }
}
