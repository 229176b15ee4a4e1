/*
 * Session event holding one string value, kept in protocolIdentifier and accessed through getValue
 * and setValue, plus a public flagged marker that the second constructor sets.
 */
package server;

public class SharedValue extends SessionEvent {

    private String protocolIdentifier;
    public boolean flagged;

    public SharedValue(Object key) {
        super(key);
    }

    public SharedValue(Object key, boolean flagged) {
        this(key);
        this.flagged = flagged;
    }

    public String getValue() {
        return protocolIdentifier;
    }

    public void setValue(String protocolIdentifier) {
        this.protocolIdentifier = protocolIdentifier;
    }

}
