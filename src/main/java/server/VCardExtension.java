package server;

/**
 * A TEL entry of a vCard: the user's extension number with the optional type flags.
 */
public class VCardExtension {

    public boolean home;
    public boolean work;
    public boolean voice;
    public boolean preferred;

    public String number;

    public VCardExtension(String number) {
        this.number = number;
    }

    /**
     * Flags are written in the fixed order HOME, WORK, VOICE, PREF, then NUMBER, which is always
     * written.
     */
    public void writeTo(XmlWriter buffer) {
        buffer.writeRaw("<TEL>");

        if (home)
            buffer.writeRaw("<HOME/>");

        if (work)
            buffer.writeRaw("<WORK/>");

        if (voice)
            buffer.writeRaw("<VOICE/>");

        if (preferred)
            buffer.writeRaw("<PREF/>");

        if (number == null || number.length() == 0)
            buffer.writeRaw("<NUMBER/>");
        else
            VCard.writeOptionalTextElement(buffer, "NUMBER", number, true);
        buffer.writeRaw("</TEL>");
    }
}
