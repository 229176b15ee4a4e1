/*
 * An action named UserEvent carrying an optional NamedItem payload. Both constructors pass the
 * same static TYPE, built from that name, and getAction returns the name itself. With the
 * no-argument constructor, the payload stays null until set.
 */
package server;

public class UserEventMessage extends AbstractAction {
    private static final String NAME = "UserEvent";
    public static final SequenceIdGenerator TYPE = new SequenceIdGenerator(UserEventMessage.NAME);

    private NamedItem payload;

    public UserEventMessage() {
        super(UserEventMessage.TYPE);
    }

    public UserEventMessage(NamedItem payload) {
        super(UserEventMessage.TYPE);
        this.payload = payload;
    }

    @Override
    public String getAction() {
        return UserEventMessage.NAME;
    }

    public NamedItem getPayload() {
        return payload;
    }

    public void setPayload(NamedItem payload) {
        this.payload = payload;
    }
}
