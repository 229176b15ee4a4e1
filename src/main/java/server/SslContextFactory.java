package server;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;

/**
 * Base of the TLS configurations of the listeners and connectors. The SSL context is built once:
 * its keys come from the key store a subclass loads (validateKeyStore), opened with the password
 * given; peer certificates are not checked (TrustAllManager).
 */
public abstract class SslContextFactory implements SslConfig {

    protected final String password;

    private SSLContext sslContext;

    protected SslContextFactory(String password) {
        this.password = password;
    }

    /**
     * Loads the key material into the empty key store; false when there is none to load.
     */
    protected abstract boolean validateKeyStore(KeyStore keyStore);

    @Override
    public SslContextFactory getContext() {
        return this;
    }

    /**
     * The protocol of the SSL context.
     */
    public SecurityMode getSecurityMode() {
        return SecurityMode.TLS;
    }

    @Override
    public synchronized SSLContext getSSLContext() throws KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        if (sslContext == null) {
            KeyManager[] keyManagers = null;
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            if (validateKeyStore(keyStore)) {
                KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                factory.init(keyStore, password == null ? null : password.toCharArray());
                keyManagers = factory.getKeyManagers();
            }
            SSLContext context = SSLContext.getInstance(getSecurityMode().protocolName);
            context.init(keyManagers, new TrustManager[] { new TrustAllManager() }, null);
            sslContext = context;
        }
        return sslContext;
    }

    @Override
    public SSLEngine createSSLEngine(String peerHost, int peerPort) throws KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        return getSSLContext().createSSLEngine(peerHost, peerPort);
    }

    @Override
    public boolean isWantClientAuth() {
        return false;
    }

    @Override
    public boolean isNeedClientAuth() {
        return false;
    }

    @Override
    public boolean isRenegotiationAllowed() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * False: this side accepts the connections and answers the handshake.
     */
    @Override
    public boolean isClientMode() {
        return false;
    }
}
