package server;

/**
 * fromChannel starts null and is set only through setValue.
 */
public class StringAttribute extends ChannelStatusEvent {

    private String fromChannel;

    public StringAttribute(Object e) {
        super(e);
    }

    public String getFromChannel() {
        return fromChannel;
    }

    public void setValue(String newValue) {
        this.fromChannel = newValue;
    }
}
