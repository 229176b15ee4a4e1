package server;

/**
 * Defines the fields within a Cdr packet with their bit positions.
 * 
 */
public enum CdrField
{
    /**
     * Bits run from 0 to 15 in declaration order. getName returns the first enum with a matching
     * bit.
     */
    accountcode(0), src(1), dst(2), dcontext(3), clid(4), channel(5), dstchannel(6), lastapp(7), lastdata(8), start(9), answer(10), end(11), duration(12), billsec(13), disposition(14), amaflags(15);

    /** The bit offset of this Cdr value. */
    public final int bit;

    /**
     * Constructor for CdrField.
     */
    private CdrField(int bit)
    {
        this.bit = bit;
    }

    /**
     * Gets an enum name from its bit position.
     * 
     * @param bit the bit position.
     * @return its name or the upper-cased char for the given bit position.
     */
    public static String getName(int bit)
    {
        CdrField[] values = CdrField.values();

        for (int a = 0; a < values.length; a++)
        {
            CdrField value = values[a];

            if (value.bit == bit)
            {
                return value.name();
            }
        }

        // An unknown bit falls back to the character with that code, upper-cased, e.g. 97 gives
        // "A".
        return String.valueOf((char) bit).toUpperCase();
    }

    /**
     * Gets the enum by name.
     * 
     * @param name the name to look up.
     * @return the enum for the Cdr value.
     */
    public static CdrField fromName(String name)
    {
        CdrField[] values = CdrField.values();

        for (int a = 0; a < values.length; a++)
        {
            CdrField value = values[a];

            // The name match is case-sensitive. An unknown name returns null.
            if (value.name().equals(name))
            {
                return value;
            }
        }

        return null;
    }

}
