/*
 * Closed set of five caller kinds, each a singleton pairing a display name with a one-byte code.
 * The code is what travels in the binary protocol through write and readFrom and in XML through
 * saveTo and fromAttribute, while fromName maps the display name back. Unknown input never creates
 * a new instance: code lookups fall back to extensionType and name lookups to null, after an
 * assertion that only fires with assertions enabled.
 */
package server;

import java.io.IOException;

public class CallerType extends OutboundWriter
{
    /**
     * Codes 0 to 4 must stay distinct, since fromCode switches on them.
     */
    private static final byte APP_TAG = 0;
    private static final byte CONF_TAG = 1;
    private static final byte EXT_TAG = 2;
    private static final byte EXTERNAL_TAG = 3;
    private static final byte QUEUE_TAG = 4;
    public static final CallerType applicationType = new CallerType("application", APP_TAG);
    public static final CallerType conferenceType = new CallerType("conference", CONF_TAG);
    public static final CallerType extensionType = new CallerType("extension", EXT_TAG);
    public static final CallerType externalType = new CallerType("external", EXTERNAL_TAG);
    public static final CallerType queueType = new CallerType("queue", QUEUE_TAG);
    public final String type;
    public final byte code;

    /**
     * Consumes exactly the one byte that write emits.
     */
    static CallerType readFrom(StreamDataReader r) throws IOException
    {
        return fromCode(r.readByte());
    }

    private static CallerType fromCode(int code)
    {
        switch (code)
         {
            case APP_TAG:
               return applicationType;
            case QUEUE_TAG:
               return queueType;
            case  CONF_TAG:
               return conferenceType;
            case EXT_TAG:
               return extensionType;
            case EXTERNAL_TAG:
               return externalType;
        }
        // An unknown code trips the assert under -ea; otherwise it is read as extensionType.
        assert false;
        return extensionType;
    }

    private CallerType(String type, byte code)
    {
        this.type = type;
        this.code = code;
    }

    @Override
    public String toString()
    {
        return this.type;
    }

    @Override
    public void write(PacketWriter w) throws IOException
    {
        w.writeByte(this.code);
    }

    /**
     * Exact, case-sensitive match on the display name: "queue" gives queueType, while "Queue"
     * fails the assertion or returns null.
     */
    static CallerType fromName(String name)
    {
        assert name != null;
                if (applicationType.type.equals(name))
        {
            return applicationType;
        }
        if (conferenceType.type.equals(name))
        {
            return conferenceType;
        }
        if (extensionType.type.equals(name))
        {
            return extensionType;
        }
        if (externalType.type.equals(name))
        {
            return externalType;
        }
        if (queueType.type.equals(name))
        {
            return queueType;
        }
        assert false;
        return null;
    }

    /**
     * Stores the numeric code, not the name, so fromAttribute rather than fromName reads it back;
     * queueType is written as type 4.
     */
    public void saveTo(XmlWriter dm)
    {
        dm.writeAttribute("type", this.code);
    }

    /**
     * A non-numeric value gives null, and so does a null one, since Integer.parseInt throws
     * NumberFormatException for null; a numeric but unknown code comes back as extensionType
     * through fromCode.
     */
    public static CallerType fromAttribute(XmlElement e)
    {
        String attribute = e.getAttribute("type");
        try
        {
            return fromCode(Integer.parseInt(attribute));
        } catch (NumberFormatException ex)
        {
            return null;
        }
    }
}
