/*
 * Event carrying its origin plus a parameter map exposed as a public field.
 */
package server;

import java.util.Map;

public class MapWrapper extends SimpleEvent {

    public final Map params;

    public MapWrapper(Object origin, final Map params) {
        super(origin);
        this.params = params;
    }

}
