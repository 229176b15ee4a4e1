package server;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Defines message processing priority.
 */
public class Priority2 extends OutboundWriter {

    public static final Priority2 HIGH = new Priority2("high", Integer.MAX_VALUE);

    /**
     * Filled only by the static block below, which runs after all three constants exist.
     * Registering in the constructor would fail for HIGH, which is created before this map.
     */
    private static Map byPriority = new HashMap();

    public static final Priority2 LOW = new Priority2("low", Integer.MIN_VALUE);

    public static final Priority2 NORMAL = new Priority2("normal", 0);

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
    public static Priority2 readFrom(final RecordInput in) throws IOException {
        Priority2 res;
        int id = in.readInt();
        res = (Priority2) byPriority.get(id);
        return res;
    }

    /**
     * The priority of that name (the XML form, toString), or null.
     */
    public static Priority2 forName(final String name) {
        for (final Object p : byPriority.values()) {
            if (((Priority2) p).name.equals(name)) {
                return (Priority2) p;
            }
        }
        return null;
    }

    private Priority2(final String name, final int priority) {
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
