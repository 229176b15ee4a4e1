/*
 * vCard telephone entry: one flag per telephone type plus a number, written as a raw TEL element.
 */
package server;

public class TelephoneInfo {
    public boolean home;
    public boolean work;
    public boolean voice;
    public boolean fax;
    public boolean pager;
    public boolean message;
    public boolean cell;
    public boolean video;
    public boolean bbs;
    public boolean modem;
    public boolean isdn;
    public boolean pcs;
    public boolean preferred;
    public String number;

    public TelephoneInfo() {
    }

    public TelephoneInfo(String number) {
        this.number = number;
    }

    /**
     * Writes one empty child element per set flag, always in the field order, then the number,
     * inside TEL. Example: home and cell set give <TEL><HOME/><CELL/>, then the number element,
     * then </TEL>.
     */
    public void writeTelephone(XmlWriter l) {
        l.writeRaw("<TEL>");
        if(this.home) {
            l.writeRaw("<HOME/>");
        }

        if(this.work) {
            l.writeRaw("<WORK/>");
        }

        if(this.voice) {
            l.writeRaw("<VOICE/>");
        }

        if(this.fax) {
            l.writeRaw("<FAX/>");
        }

        if(this.pager) {
            l.writeRaw("<PAGER/>");
        }

        if(this.message) {
            l.writeRaw("<MSG/>");
        }

        if(this.cell) {
            l.writeRaw("<CELL/>");
        }

        if(this.video) {
            l.writeRaw("<VIDEO/>");
        }

        if(this.bbs) {
            l.writeRaw("<BBS/>");
        }

        if(this.modem) {
            l.writeRaw("<MODEM/>");
        }

        if(this.isdn) {
            l.writeRaw("<ISDN/>");
        }

        if(this.pcs) {
            l.writeRaw("<PCS/>");
        }

        if(this.preferred) {
            l.writeRaw("<PREF/>");
        }

        // A null or empty number writes an empty <NUMBER/> rather than leaving the element out.
        if(this.number != null && this.number.length() != 0) {
            VCard.writeOptionalTextElement(l, "NUMBER", this.number, true);
        } else {
            l.writeRaw("<NUMBER/>");
        }

        l.writeRaw("</TEL>");
    }
}
