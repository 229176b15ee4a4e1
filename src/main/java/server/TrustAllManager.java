/*
 * X509TrustManager whose check methods return without throwing, so they accept any certificate
 * chain. Only the issuer list can be configured.
 */
package server;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Special X509TrustManager that does not verify certificates.
 */
public class TrustAllManager implements X509TrustManager {

    private X509Certificate acceptedIssuers[] = new X509Certificate[0];

    public TrustAllManager(X509Certificate issuers[]) {
        // A null array becomes an empty one, so getAcceptedIssuers never returns null.
        acceptedIssuers = issuers == null ? new X509Certificate[0] : issuers;
    }

    public TrustAllManager() {
    }

    @Override
    public void checkClientTrusted(X509Certificate certs[], String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate certs[], String authType) {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Returns the stored array itself, not a copy.
        return acceptedIssuers;
    }

}
