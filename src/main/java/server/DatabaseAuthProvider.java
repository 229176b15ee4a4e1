package server;

import java.security.KeyStore;

/**
 * Singleton SslContextFactory that reports itself disabled and rejects every key store;
 * loadKeyStore just returns that one instance as an SslConfig.
 */
public class DatabaseAuthProvider extends SslContextFactory {

	private static final DatabaseAuthProvider INSTANCE = new DatabaseAuthProvider();

	public static SslConfig loadKeyStore() {
		return INSTANCE;
	}

	private DatabaseAuthProvider() {
		super(null);
	}

	@Override
	public String getId() {
		return "xmpp.db:auth";
	}

	@Override
	protected boolean validateKeyStore(KeyStore ks) {
		return false;
	}

    @Override
    public boolean isEnabled() {
        return false;
    }
}
