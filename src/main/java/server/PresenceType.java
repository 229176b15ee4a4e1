/*
 * Presence types, each keyed by its wire code, with a lookup from a code back to its type.
 */
package server;

import java.util.HashMap;

public enum PresenceType { 
    error("error"), 
    probe("probe"), 
    subscribe("subscribe"), 
    subscribed("subscribed"), 
    unavailable("unavailable"), 
    unsubscribed("unsubscribed"), 
    block("block"), 
    unblock("unblock"), 
    unsubscribe("unsubscribe"), 
    delete("delete");

    public String getCode() { return id; }
    private PresenceType(String id) { this.id = id; }
    
    /**
     * Builds the code map on the first call and keeps it in a volatile field; a null or unknown
     * code gives error, so "away" maps to error.
     */
    public static PresenceType fromCode(String code) {
        if (byCode == null) {
            HashMap map = new HashMap();
            PresenceType[] types = PresenceType.values();
            
            for (PresenceType presence : types) {
                map.put(presence.getCode(), presence);
            }
            byCode = map;
        }

        PresenceType presence = (PresenceType) byCode.get(code);
        return (presence == null) ? PresenceType.error : presence;
    }
    private static volatile HashMap byCode;

    private final String id;
}
