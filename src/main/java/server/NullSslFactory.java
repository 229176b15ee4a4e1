/*
 * Default SslConfig that cannot build SSL objects. With assertions enabled, every method except
 * isClientMode throws AssertionError. Without assertions, those methods return null or false.
 */
package server;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

/**
 * SSL configuration used as default. It is not a usable configuration:
 * every method except isClientMode fails an assertion.
 */
public class NullSslFactory implements SslConfig {

    @Override
    public SSLEngine createSSLEngine(String peerHost, int peerPort) {
        assert false;
        return null;
    }

    @Override
    public String getId() {
        assert false;
        return null;
    }

    @Override
    public SSLContext getSSLContext() {
        assert false;
        return null;
    }

    @Override
    public SslContextFactory getContext() {
        assert false;
        return null;
    }

    @Override
    public boolean isClientMode() {
        // The only method that answers without asserting. It always reports client mode.
        return true;
    }

    @Override
    public boolean isWantClientAuth() {
        assert false;
        return false;
    }

    @Override
    public boolean isEnabled() {
        assert false;
        return false;
    }

    @Override
    public boolean isRenegotiationAllowed() {
        assert false;
        return false;
    }

    @Override
    public boolean isNeedClientAuth() {
        assert false;
        return false;
    }

}
