package server;

public class SharedValue extends SessionEvent {

    private String value8;
    public boolean flagged;

    public SharedValue(Object key) {
        super(key);
    }

    /**
     * The one-argument constructor leaves flagged false.
     */
    public SharedValue(Object key, boolean flagged) {
        this(key);
        this.flagged = flagged;
    }

    public String getValue() {
        return value8;
    }

    public void setValue(String value8) {
        this.value8 = value8;
    }

}
