/*
 * Resolver that wraps another one. resolve hands each connection callback to a new
 * ForwardingConnection built with this codec, and isActive is delegated to the inner resolver. A
 * static list holds byte-prefix and resolver pairs added through register.
 */
package server;

import java.util.ArrayList;
import java.util.List;

/**
 * Resolver wrapping another one; byte prefixes with their resolvers are registered statically.
 *
 */
public class WrappingCodec
        implements Resolver {
    static final List registered = new ArrayList();

    public static void register(String prefix, Resolver proto) {
        // String prefixes are encoded with the platform default charset.
        register(prefix.getBytes(), proto);
    }

    public static void register(byte[] prefix, Resolver proto) {
        // Duplicates are not checked; each call appends another pair to the shared list.
        registered.add(new KeyValuePair(prefix, proto));
    }

    final Resolver delegate;

    public WrappingCodec(Resolver inner) {
        this.delegate = inner;
    }

    public ByteStreamDecoder resolve(JobCallback cl) {
        return new ForwardingConnection(this, cl);
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public boolean isActive() {
        return delegate.isActive();
    }
}
