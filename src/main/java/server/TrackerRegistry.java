package server;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Traffic trace of the XMPP connections: one ChatHistory per connection, holding what the
 * connection received ("in": stream headers and stanzas) and what its writer sent ("out"). Only
 * kept while tracing is on (SystemInfo.trace). The admin console finds a connection's trace by
 * its host (NamedEntries).
 */
public class TrackerRegistry
{
    public static final TrackerRegistry INSTANCE = new TrackerRegistry();

    /**
     * Channel -> ChatHistory, in the order the connections were first seen.
     */
    private final Map trackers = new LinkedHashMap();

    public boolean isEnabled()
    {
        return SystemInfo.trace;
    }

    private synchronized ChatHistory trackerFor(Channel channel)
    {
        ChatHistory history = (ChatHistory) trackers.get(channel);
        if (history == null) {
            history = new ChatHistory(channel);
            trackers.put(channel, history);
        }
        return history;
    }

    /**
     * Content the connection's writer sends.
     */
    public void recordEntry(Channel channel, Buffer payload)
    {
        if (!isEnabled()) {
            return;
        }
        ChatHistory history = trackerFor(channel);
        synchronized (history) {
            history.addOutgoing(channel, payload);
        }
    }

    /**
     * A stanza the connection received, before it is processed.
     */
    public void recordExit(Channel channel, Buffer stanza)
    {
        if (!isEnabled()) {
            return;
        }
        ChatHistory history = trackerFor(channel);
        synchronized (history) {
            history.addIncoming(channel, stanza);
        }
    }

    /**
     * The stream header the connection received.
     */
    public void recordRendered(Channel channel, XmlElement header)
    {
        if (!isEnabled()) {
            return;
        }
        Buffer buffer = BufferFactory.allocateDefault();
        header.writeXml(buffer);
        recordExit(channel, buffer);
    }

    /**
     * The trace of the connection to or from the given host; null when there is none.
     */
    public synchronized ChatHistory trackerByName(String name)
    {
        for (Iterator it = trackers.values().iterator(); it.hasNext();) {
            ChatHistory history = (ChatHistory) it.next();
            if (name != null && name.equals(history.accountId)) {
                return history;
            }
        }
        return null;
    }
}
