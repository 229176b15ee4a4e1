/*
 * Email entry of a vCard, written as raw XML. It writes an EMAIL element containing an empty flag
 * element for each true boolean in the fixed order HOME, WORK, INTERNET, PREF, X400, followed by
 * the USERID.
 */
package server;

public class VCardEmail {

    public boolean home;
    public boolean work;
    public boolean internet;
    public boolean preferred;
    public boolean x400;

    public String userId;

    public VCardEmail() {
    }

    public VCardEmail(String userId) {
        this.userId = userId;
    }

    public void writeTo(XmlWriter buffer) {

        buffer.writeRaw("<EMAIL>");

        if (home)
            buffer.writeRaw("<HOME/>");

        if (work)
            buffer.writeRaw("<WORK/>");

        if (internet)
            buffer.writeRaw("<INTERNET/>");

        if (preferred)
            buffer.writeRaw("<PREF/>");

        if (x400)
            buffer.writeRaw("<X400/>");

        // A null or empty userId writes an empty USERID element directly; any other value goes
        // through VCard.writeOptionalTextElement.
        if (userId == null || userId.length() == 0)
            buffer.writeRaw("<USERID/>");
        else
            VCard.writeOptionalTextElement(buffer, "USERID", userId, true);
        buffer.writeRaw("</EMAIL>");
    }
}
