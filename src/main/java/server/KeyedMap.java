/*
 * HashMap that stores each entry under the key given by k.self().toKey(). Because put casts its
 * arguments, a non-Variant key or a non-Value value throws ClassCastException.
 */
package server;

import java.util.HashMap;

public class KeyedMap extends HashMap {

    public Value putByKey(Variant k, Value v) {
        return (Value) (super.put(k.self().toKey(), v));
    }

    public Object put(Object k, Object v) {
        return putByKey((Variant) k, (Value) v);
    }
}
