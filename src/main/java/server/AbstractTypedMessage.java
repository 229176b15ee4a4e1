/*
 * Session event carrying a message's type, channel and data. Each is set as a string, but the type
 * string is resolved to a ChannelKey at the moment it is set.
 */
package server;

public abstract class AbstractTypedMessage extends SessionEvent {
    private ChannelKey type;
    private String channel;
    private String data;

    public AbstractTypedMessage(Object source) {
        super(source);
    }

    public final ChannelKey getType() {
        return type;
    }

    public final String getChannel() {
        return channel;
    }

    public final String getData() {
        return data;
    }
    
    public final void setType(String value) {
        // Resolves the string with lookupAgent on whatever value Config.INSTANCE_SERVER_ID holds
        // at call time. getType then returns that resolved key, not the raw string.
        type = Config.INSTANCE_SERVER_ID.getValue().lookupAgent(value);
    }
    
    public final void setChannel(String channel) {
        this.channel = channel;
    }
    
    public final void setData(String value) {
        data = value;
    }
}
