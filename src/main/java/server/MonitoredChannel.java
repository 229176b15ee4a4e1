package server;

import java.util.Collection;

/**
 * A queue whose call statistics MonitoredChannelNotifier tracks and publishes: its context, its
 * address, the time the statistics count from, and the calls held in it.
 */
public interface MonitoredChannel {
    Context getId();

    ExtensionAddress getAddress();

    long getTimestamp();

    Collection getHeld();
}
