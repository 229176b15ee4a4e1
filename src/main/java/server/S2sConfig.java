/*
 * Holds one key-store loader under the id "xmpp.s2s_s", and it always reports itself disabled.
 */
package server;

import java.io.File;

public class S2sConfig extends KeyStoreFileLoader {

	private static S2sConfig instance;

	public static SslConfig loadKeyStore() {
		// Null until initialize runs; each initialize call replaces the instance.
		return instance;
	}

	private S2sConfig(final String folder, final File clean) {
		super(folder, clean);
	}

	@Override
    public String getId() {
    	return "xmpp.s2s_s";
    }

	public static void initialize(final String s, final File file) {
		instance = new S2sConfig(s, file);
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

}
