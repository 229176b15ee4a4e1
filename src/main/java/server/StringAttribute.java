package server;

/**
 * value2 starts null and is set only through setValue.
 */
public class StringAttribute extends ChannelStatusEvent {

    private String value2;

    public StringAttribute(Object e) {
        super(e);
    }

    public String getValue2() {
        return value2;
    }

    public void setValue(String newValue) {
        this.value2 = newValue;
    }
}
