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
    public SSLContext getSslContext() {
        assert false;
        return null;
    }

    @Override
    public SslContextHolder getContext() {
        assert false;
        return null;
    }

    @Override
    public boolean isClientMode() {
        return true;
    }

    @Override
    public boolean isSecure() {
        assert false;
        return false;
    }

    @Override
    public boolean isReady() {
        assert false;
        return false;
    }

    @Override
    public boolean isEnabledCipher() {
        assert false;
        return false;
    }

    @Override
    public boolean isAuthenticated() {
        assert false;
        return false;
    }

}
