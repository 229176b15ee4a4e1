package server;

import java.util.HashMap;

/**
 * A user's presence as shown to others: the XMPP show values plus offline. The code is the text
 * of the show element.
 */
public enum Presence {
    available("available"),
    chat("chat"),
    away("away"),
    xa("xa"),
    dnd("dnd"),
    offline("offline");

    private static HashMap byCode;

    private final String code;

    private Presence(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Connected but away from the client (away, xa, dnd): a chat message to such a user draws its
     * status as an automatic reply (ChatSession.handleSubscription).
     */
    public boolean isOnline() {
        return this == away || this == xa || this == dnd;
    }

    /**
     * Do not disturb.
     */
    public boolean isBusy() {
        return this == dnd;
    }

    /**
     * The presence for a show text; surrounding blanks are ignored. A missing or unknown show means
     * plain availability, as in XMPP.
     */
    public static Presence fromString(String code) {
        if (byCode == null) {
            HashMap map = new HashMap();
            for (Presence presence : values()) {
                map.put(presence.code, presence);
            }
            byCode = map;
        }
        Presence presence = code == null ? null : (Presence) byCode.get(code.trim());
        return presence == null ? available : presence;
    }

    /**
     * The presence with exactly this name, or null for an unknown one.
     */
    public static Presence parse(String name) {
        for (Presence presence : values()) {
            if (presence.name().equals(name)) {
                return presence;
            }
        }
        return null;
    }
}
