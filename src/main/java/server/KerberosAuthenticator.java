/*
 * Singleton that, when its class is initialized, registers with WrappingCodec under the Kerberos
 * name and starts one login thread. It gives every connection a handler that shares that thread.
 * Password checks go to a credential store set through setDelegate; the store is read and written
 * inside synchronized blocks.
 */
package server;

/**
 * registers in WrappingCodec under "Kerberos" and resolves connection handlers
 */
public class KerberosAuthenticator extends AbstractTask implements Resolver {
	
	static final String KERBEROS_NAME = "Kerberos";
	
	private static final Variant KERBEROS_ID = Variant.internString(KERBEROS_NAME);
	
	public static final KerberosAuthenticator INSTANCE = new KerberosAuthenticator();
	
	
	private MultiKeyStore delegate;
	private KerberosLoginThread config;

	private KerberosAuthenticator() {
		WrappingCodec.register(KERBEROS_NAME, this);
		config = new KerberosLoginThread();
		config.start();
	}

	@Override
	public Variant getValue() {		
		return KERBEROS_ID;
	}

	public void initialize() {
	}
	
	@Override
	public ByteStreamDecoder resolve(JobCallback cb) {

		return new KerberosConnectionHandler(cb, config);
		
	}
	

	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
		assert false : "safe but never happens";
	}

	public void setDelegate(MultiKeyStore t) {
		synchronized(this) {
			delegate = t;
		}
	}

	public String authenticate(String id, String pass) {
		MultiKeyStore store;
		synchronized(this) {
			store = delegate;
		}
		// Until a store has been set, every check returns null.
		if (store == null) {
			return null;
		}
		return store.firstValue(id, pass);
	}

}
