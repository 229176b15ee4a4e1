/*
 * Target for a conference room that adds a numeric original number to a server and extension. It
 * can be built from a stream, XML, a colon-separated label, a list, or an extension. It writes the
 * same three values back in the matching order for each format. The validity check guards every
 * construction and write path that sets the number.
 */
package server;

import java.io.IOException;
import java.util.List;

public class OriginalNumberExtension extends ServerExtension
{

    /**
     * Holds digits only when it is set through the three-argument constructor or
     * setOriginalNumber. The two-argument constructor leaves it null.
     */
    public String originalNumber;

    /**
     * Counts every use of the three-argument constructor, including readFrom, fromConferenceXml, fromList,
     * getOrCreateLabel and fromExtension.
     */
    private static StatCounter conferenceRoomNumberSetting = new TrafficCounter("ht.create.conferenceRoomNumber");

    /**
     * Reads the server, then the extension, then the number, which is the order writeBody writes
     * them.
     */
    static OriginalNumberExtension readFrom(StreamDataReader s) throws IOException
    {
        ServerName sr = s.readServerName();
        String ext = s.readUTF();
        String num = s.readUTF();
        assert isValidOriginalNumber(num) : "original number is invalid";
        return new OriginalNumberExtension(sr, ext, num);
    }

    public OriginalNumberExtension(ServerName server, String ext, String num)
    {
        super(server, ext);
        // Only this constructor increments the counter, and the two-argument one does not.
        conferenceRoomNumberSetting.increment();
        assert isValidOriginalNumber(num) : "original number is invalid";
        originalNumber = num;
    }

    /**
     * Original numbers can contain only numbers
     * @param origNum original number
     */
    public static boolean isValidOriginalNumber(String origNum)
    {
        // Null is rejected only by assertion, and empty input returns false. With assertions
        // enabled, non-numeric input fails the assertion before the check below can return false.
        assert origNum != null : "original number is null";

        if (StringUtils.isEmpty(origNum))
        {
            return false;
        }

        assert StringUtils.isNumeric(origNum) : "incorrect original number: \"" + origNum + '"';

        if (!StringUtils.isNumeric(origNum))
        {
            return false;
        }

        return true;
    }

    public static OriginalNumberExtension fromExtension(Target u)
    {
        // The number is the extension prefixed with "90", for example extension "123" gives
        // "90123".
        return new OriginalNumberExtension(u.getServer(), u.extension, "90" + u.extension);
    }

    public OriginalNumberExtension(ServerName server, String ext)
    {
        super(server, ext);
    }

    @Override
    public boolean isExtension()
    {
        return false;
    }

    @Override
    protected void writeBody(PacketWriter p) throws IOException
    {
        assert isValidOriginalNumber(originalNumber) : "original number is invalid";
        p.writeServerRef(server);
        p.writeUTF(extension);
        p.writeUTF(originalNumber);
    }

    @Override
    public CallerType getKind()
    {
        return CallerType.conferenceType;
    }

    @Override
    public boolean isPending()
    {
        return true;
    }

    public void setOriginalNumber(String newOrigNum)
    {
        // An invalid number leaves the current value unchanged.
        if (!isValidOriginalNumber(newOrigNum))
        {
            assert false : "original number is invalid";
            return;
        }
        originalNumber = newOrigNum;
    }

    // label = serverLabel:extension:originalNumber
    @Override
    public String toString()
    {
        // This format is what getOrCreateLabel parses back.
        return server.toString() + ":" + extension + ":" + originalNumber; // server:extension:originalNumber
    }

    public static OriginalNumberExtension getOrCreateLabel(String value)
    {
        assert value != null;
        // It expects exactly three parts, so "srv:123:90123" gives server "srv", extension "123"
        // and number "90123". A server or extension that contains ':' breaks the split.
        String[] p = value.split(":");
        assert p.length == 3;
        return new OriginalNumberExtension(ServerName.getOrCreate(p[0]), p[1], p[2]);
    }

    public static Target fromConferenceXml(XmlElement dm)
    {
        ServerName sf = ServerName.getOrCreate(dm.getAttribute("server"));
        String ext = dm.getAttribute("ext");
        String origNum = dm.getAttribute("orig");
        // The attributes are passed through unchecked, apart from the constructor's assertion.
        return new OriginalNumberExtension(sf, ext, origNum);
    }

    @Override
    protected void serializeExtra(XmlWriter l)
    {
        l.attribute("orig", (CharSequence) originalNumber);
    }

    @Override
    protected void writeExtra(Buffer v)
    {
        // The number is appended after a ':' separator, following the superclass's text.
        super.writeExtra(v);
        v.append(':');
        v.appendText(originalNumber);
    }

    public static Target fromList(List l, ConnectionInfo _ci)
    {
        // Positions 1 to 3 hold the server, extension and number, and position 0 is not read.
        return new OriginalNumberExtension(ServerName.resolve((String) l.get(1), _ci),
                                           (String) l.get(2),
                                           (String) l.get(3));
    }

}
