/*
 * Keeps named long counters in a static sorted map and creates each one on first access. Values
 * change through AtomicLong, while every map access holds the class lock. dump lists all counters
 * as key=value lines in key order.
 */
package server;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Debug counters.
 */
public class DebugCounters extends ServerUtils {
    /**
     * TreeMap keeps dump output sorted by key; it is not thread-safe by itself, which is why every
     * access goes through a synchronized static method.
     */
    private static Map counters = new TreeMap();

    /**
     * Get count.
     */
    public static long getCount(String key) {
        // Reading an unknown key creates it with value 0, so getCount also adds entries.
        return counterFor(key).get();
    }

    /**
     * Get counter, creating it on first use.
     */
    private static synchronized AtomicLong counterFor(String key) {
        AtomicLong counter = (AtomicLong) counters.get(key);
        if (counter == null) {
            counter = new AtomicLong(0);
            counters.put(key, counter);
        }
        return counter;
    }

    /**
     * Add count.
     */
    public static boolean add(String key, long count) {
        counterFor(key).addAndGet(count);
        return true;
    }

    /**
     * Add count to the counter named after the class.
     */
    public static boolean add(Class clz, long count) {
        // The key is the class's fully qualified name, for example server.DebugCounters.
        counterFor(clz.getName()).addAndGet(count);
        return true;
    }

    /**
     * Set count.
     */
    public static void setCounter(String key, long count) {
        counterFor(key).set(count);
    }

    /**
     * Dump counters.
     */
    public static synchronized String dump() {
        Buffer buffer = BufferFactory.allocateFromString("DebugCounters.dump:\n");
        for (String key : (Set<String>) counters.keySet()) {
            buffer.append(key).append('=').append(((AtomicLong) counters.get(key)).get()).append('\n');
        }
        return buffer.asString();
    }

    /**
     * Clear counters.
     */
    public static synchronized void clear() {
        // Counters come back at 0 on their next use after a clear.
        counters.clear();
    }
}
