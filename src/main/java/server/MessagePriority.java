package server;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Defines message processing priority.
 */
public class MessagePriority extends OutboundWriter {

    public static final MessagePriority HIGH = new MessagePriority("high", Integer.MAX_VALUE);

    /**
     * Filled only by the static block below, which runs after all three constants exist.
     * Registering in the constructor would fail for HIGH, which is created before this map.
     */
    private static Map byPriority = new HashMap();

    public static final MessagePriority LOW = new MessagePriority("low", Integer.MIN_VALUE);

    public static final MessagePriority NORMAL = new MessagePriority("normal", 0);

    public final String name;

    public final int priority;

    static {
        byPriority.put(HIGH.priority, HIGH);
        byPriority.put(LOW.priority, LOW);
        byPriority.put(NORMAL.priority, NORMAL);
    }

    /**
     * The int read is the priority itself. Values other than MAX_VALUE, MIN_VALUE and 0 give null.
     */
    public static MessagePriority readFrom(final RecordInput in) throws IOException {
        MessagePriority res;
        int id = in.readInt();
        res = (MessagePriority) byPriority.get(id);
        return res;
    }

    /**
     * The priority of that name (the XML form, toString), or null.
     */
    public static MessagePriority forName(final String name) {
        for (final Object p : byPriority.values()) {
            if (((MessagePriority) p).name.equals(name)) {
                return (MessagePriority) p;
            }
        }
        return null;
    }

    private MessagePriority(final String name, final int priority) {
        this.name = name;
        this.priority = priority;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public void write(final PacketWriter out) throws IOException {
        out.writeInt(priority);
    }

}
