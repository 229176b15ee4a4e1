/*
 * Caches one EventType per id string. forName returns the same instance for equal ids, so types
 * can be compared by reference.
 */
package server;

import java.util.HashMap;

public final class EventType {

    private static HashMap types = new HashMap();
    
    public final String id;
    
    public static final EventType forName(String id) {
        EventType result = (EventType) types.get(id);
        if (result != null) {
            return result;
        }
        // The id is interned before it is stored, so the map key and the instance's id are the
        // same string object.
        id = id.intern();
        result = new EventType(id);
        types.put(id, result);
        return result;
    }
    
    private EventType(String id) {
        this.id = id;
    }
    
    public boolean isEnabled() {
        return true;
    }
    
}
