/*
 * Loads a key store from a file using the inherited password and reports whether loading
 * succeeded.
 */
package server;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;

public abstract class KeyStoreFileLoader extends SslContextFactory {

	private final File file;

	public KeyStoreFileLoader(String password, File file) {
		super(password);
		this.file = file;
	}

	@Override
	protected boolean validateKeyStore(KeyStore keyStore) {
		boolean isValid = false;
		try {
			// A missing file returns false without logging; any other failure, such as a wrong
			// password, is logged and also yields false.
			if (!file.exists()) { return false; }
			char[] passArray = password.toCharArray();
			try (InputStream serverFileStoreInput = new FileInputStream(file)) {
				keyStore.load(serverFileStoreInput, passArray);
			}
			isValid = true;
		} catch (Throwable e) {
			Log.logException(e);
		}
		return isValid;
	}
}
