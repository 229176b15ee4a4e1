/*
 * Identifies a device by owning server, technology and id, with equality, ordering and hashing
 * built on the canonical fields. Instances come from createDeviceId, which readDeviceId and
 * parseDeviceId both call, through the owner's lookupRoute. The constructor splits the value into
 * technology and id, both uppercased and trimmed, and keeps the raw text for output. toString,
 * appendTo and write all use the raw value, not the canonical one.
 */
package server;

import java.io.IOException;

/**
 * <p>An immutable, canonicalized device id (owner, technology and id) for
 * use as a key in maps and sets.</p>
 * <p/>
 * Creating a DeviceId for a "Local/" value that is not marked as generated
 * fails when assertions are enabled.
 */
public class DeviceId extends OutboundWriter implements Comparable
{
    /**
     * Counts every constructor call.
     */
    private static StatCounter createCounter = new TrafficCounter("ht.create.deviceId");

    /**
     * Convenience function to get a comparison between two potentially null
     * objects.
     *
     * @return true if a equals b, or both are null, otherwise false.
     */
    private static boolean equalsNullSafe(Object a, Object b)
    {
        if (a == b)
        {
            return true;
        }
        else if (a == null && b != null)
        {
            return false;
        }
        else if (a != null && b == null)
        {
            return false;
        }
        return a.equals(b);
    }

    /**
     * Reads an serialized form of the DeviceId
     *
     * @return new device instance
     */
    static DeviceId readDeviceId(RecordInput buffer) throws IOException
    {
        ServerName owner = buffer.readServerName();
        String value = buffer.readUTF();
        boolean generated = buffer.readBoolean();

        return createDeviceId(owner, value, generated);
    }

    /**
     * <p>Parse a device id of the form owner:value.</p>
     */
    public static DeviceId parseDeviceId(String value, ConnectionInfo base)
    {
        if (value == null)
        {
            return null;
        }

        // Splits at the first ':', e.g. "main:SIP/100" gives owner text "main", resolved against
        // base, and value "SIP/100"; a parsed id is never marked generated.
        int owner = value.indexOf(':');

        ServerName ownerArg = ServerName.resolve(value.substring(0, owner), base);

        return createDeviceId(ownerArg, value.substring(owner + 1), false);
    }

    /**
     * <p>Looks up the DeviceId for the given owner and value.</p>
     *
     * @return the device id
     */
    public static DeviceId createDeviceId(ServerName owner, String value, boolean generated)
    {
        // The Local/ check only fires when assertions are enabled for this class, and then it
        // throws an AssertionError by hand.
        if (!generated && value.startsWith("Local/") && !assertionsOff)
        {
            throw new AssertionError("ERROR: The device id '" + value
                    + "' is local and not in channel name");
        }

        DeviceId id = owner.lookupRoute(value);

        return id;
    }


    /**
     * Read once at class load from the class's desired assertion status.
     */
    private static final boolean assertionsOff = !DeviceId.class.desiredAssertionStatus();

    public final ServerName owner;

    public final String rawValue;

    public final String id;

    public final String technology;

    DeviceId(ServerName owner, String value)
    {

        createCounter.increment();

        this.owner = owner;


        assert (value != null);

        final String AsyncGoto = "AsyncGoto/";
        if (value.startsWith(AsyncGoto))
        {
            /* drop the AsyncGoto/ prefix */
            value = value.substring(AsyncGoto.length());
        }

        // rawValue keeps the case and spacing of the text after the AsyncGoto/ prefix is dropped.
        this.rawValue = new String(value);
        value = value.toUpperCase().trim();

        // Example: "sip/abc " becomes technology "SIP" and id "ABC"; a value with no '/' has a
        // null technology and the whole text as its id.
        int technologyDex = value.indexOf('/');
        if (technologyDex < 0)
        {
            this.technology = null;
            this.id = value;
        }
        else
        {
            this.technology = value.substring(0, technologyDex).intern();
            this.id = value.substring(technologyDex + 1);
        }
    }

    public int compareDevice(DeviceId o)
    {
        if (o == null)
        {
            return -1;
        }

        // Orders by owner, then technology with null first, then id, over the same fields that
        // equals compares.
        int diff = this.owner.compareName(o.owner);
        if (diff != 0)
        {
            return diff;
        }

        if (this.technology == null || o.technology == null)
        {
            diff = this.technology == o.technology ? 0 : (this.technology == null ? -1 : 1);
        }
        else
        {
            diff = this.technology.compareTo(o.technology);
        }
        if (diff != 0)
        {
            return diff;
        }

        return this.id.compareTo(o.id);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof DeviceId))
        {
            return false;
        }

        DeviceId other = (DeviceId) obj;

        if (!equalsNullSafe(this.id, other.id))
        {
            return false;
        }

        if (!equalsNullSafe(this.technology, other.technology))
        {
            return false;
        }

        if (!equalsNullSafe(this.owner, other.owner))
        {
            return false;
        }

        return true;
    }

    public String getId()
    {
        return id;
    }

    public String getTechnology()
    {
        return technology;
    }

    @Override
    public int hashCode()
    {
        // Uses only id and technology, so equal objects still hash equally, and ids that differ
        // only by owner share a bucket.
        int hash = this.id.hashCode();
        hash ^= (this.technology == null ? 0 : this.technology.hashCode());

        return hash;
    }

    public boolean isLocal()
    {
        // Compares against uppercase text because technology and id are stored uppercased.
        return "LOCAL".equals(this.technology);
    }

    @Override
    public String toString()
    {
        return this.owner.toString() + ':' + this.rawValue;
    }

    @Override
    void write(PacketWriter pw) throws IOException
    {
        // Writes owner, raw value and a false flag, in the order readDeviceId reads them back.
        pw.writeServerRef(this.owner);
        pw.writeUTF(this.rawValue);
        pw.writeBoolean(false);
    }

    public boolean isDevNull()
    {
        return "DEV/NULL".equals(this.id);
    }

    public boolean isZap()
    {
        return StringUtils.equals("ZAP", technology);
    }

    public String format(ConnectionInfo ao)
    {
        Buffer b = BufferFactory.allocateDefault();
        appendTo(b, ao);
        return b.toString();
    }

    public void appendTo(Buffer id, ConnectionInfo base)
    {
        this.owner.appendTo(id, base);
        id.append(':');
        id.append(this.rawValue);
    }

    @Override
    public int compareTo(Object o)
    {
        return compareDevice((DeviceId) o);
    }
}
