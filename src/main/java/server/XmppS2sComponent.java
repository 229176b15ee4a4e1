/*
 * Keeps one static instance of a client-mode key store loader under the fixed id "xmpp.s2s_c". The
 * instance exists only after initialize is called.
 */
package server;

import java.io.File;

public class XmppS2sComponent extends KeyStoreFileLoader {
    
    private static XmppS2sComponent instance;

    public static SslConfig loadKeyStore() {
        // Returns null until initialize has run, and the latest instance after it.
        return instance;
    }

    @Override
    public String getId() {
        return "xmpp.s2s_c";
    }

    @Override
    public boolean isClientMode() {
        return true;
    }

    private XmppS2sComponent(final String id, final File file) {
        super(id, file);
    }

    public static void initialize(final String id, final File file) {
        // Each call replaces any earlier instance.
        instance = new XmppS2sComponent(id, file);
    }

}
