/*
 * Identifies a channel by a ServerName plus a string name. Keys order by server first, then by
 * name, and are written to a PacketWriter as those two values in that order. readKey reads them
 * back in the same order and obtains the key through ServerName.lookupAgent rather than the
 * constructor. Every constructor call increments one static traffic counter.
 */
package server;

import java.io.IOException;

public class ChannelKey extends OutboundWriter
        implements Comparable
{
    private final String channelName;
    public final ServerName channel;
    /**
     * One counter for all instances, incremented once per constructed key.
     */
    private static StatCounter channelIdFlag = new TrafficCounter("ht.create.channelId");

    static ChannelKey readKey(RecordInput in)
            throws IOException
    {
        ServerName channel = in.readServerName();
        assert (channel != null);
        String id = in.readUTF();
        assert (id != null);
        return create(channel, id);
    }

    public static ChannelKey create(ServerName server, String name)
    {
        // The ServerName decides which key object is returned for the name.
        return server.lookupAgent(name);
    }

    ChannelKey(ServerName channel, String id)
    {
        assert (channel != null);
        this.channel = channel;
        this.channelName = id;
        channelIdFlag.increment();
    }

    public int compareKeys(ChannelKey other)
    {
        // Server names decide the order first; the channel name breaks ties with String.compareTo,
        // so keys on the same server named "a" and "b" order "a" first.
        int serverCompare = this.channel.compareName(other.channel);
        if (serverCompare != 0)
        {
            return serverCompare;
        }
        return getChannelName().compareTo(other.getChannelName());
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Requires the exact same class, so an instance of a subclass is never equal to a plain
        // ChannelKey.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        ChannelKey other = (ChannelKey)obj;
        if (getChannelName() == null)
        {
            if (other.getChannelName() != null)
            {
                return false;
            }
        }
        else if (!getChannelName().equals(other.getChannelName()))
        {
            return false;
        }
        if (this.channel == null)
        {
            if (other.channel != null)
            {
                return false;
            }
        }
        else if (!this.channel.equals(other.channel))
        {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        int result = 1;
        // Hashes the same two fields that equals compares, so equal keys get equal hashes.
        result = 31 * result + (getChannelName() == null ? 0 : getChannelName().hashCode());
        result = 31 * result + (this.channel == null ? 0 : this.channel.hashCode());
        return result;
    }

    @Override
    public String toString()
    {
        return this.channel.toString() + ':' + getChannelName();
    }

    @Override
    void write(PacketWriter os) throws IOException
    {
        os.writeServerRef(this.channel);
        // Server reference is written before the name, the order readKey reads them in.
        os.writeUTF(getChannelName());
    }

    public String getChannelName()
    {
        return this.channelName;
    }

    @Override
    public int compareTo(Object other)
    {
        // Throws ClassCastException if other is not a ChannelKey.
        return compareKeys((ChannelKey)other);
    }
}
