package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helper class for reading and writing keys in various formats to and from streams.
 */
public class KeyUtils extends ServerUtils {

    /**
     * Load a java.security.Key from the specified keystore.
     *
     * @param keystore A java.security.KeyStore object.
     * @param keyalias A String holding the key's alias in the keystore.
     * @param password A String holding the password for unlocking the keystore.
     *
     * @return The loaded key.
     *
     * @throws KeyStoreException if the keystore has not been initialized (loaded).
     * @throws NoSuchAlgorithmException if the algorithm for recovering the key cannot be found
     * @throws UnrecoverableKeyException if the key cannot be recovered (e.g. the wrong password has been supplied)
     */
    private static Key getKeyFromStore(final KeyStore keystore, final String keyalias, final String password)
    throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        // Converts the password on every call, so a null password throws NullPointerException
        // before the store is consulted.
        return keystore.getKey(keyalias, password.toCharArray());
    }

    /**
     * Load and initialize an instance of java.security.KeyStore for an url that points to it.
     *
     * @param keystoreUrl The URL object specifying a keystore file.
     * @param password A String holding the password for accessing the keystore.
     *
     * @return The keystore object.
     *
     * @throws IOException if the keystore file cannot be read from the URL.
     * @throws KeyStoreException if the keystore cannot be initialized (wrong or missing type)
     * @throws NoSuchAlgorithmException if the algorithm for reading or integrity checking the keystore cannot be found
     * @throws CertificateException if any of the certificates in the keystore cannot be loaded
     */
    private static KeyStore loadKeyStore(final URL keystoreUrl, final String password)
    throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        KeyStore store;

        // The store type is fixed to JCEKS; a keystore of any other type fails in load below.
        store = KeyStore.getInstance("JCEKS");
        // A wrong store password normally surfaces here as an IOException from the integrity
        // check, not as UnrecoverableKeyException.
        try (InputStream keystoreStream = keystoreUrl.openStream()) {
            store.load(keystoreStream, password.toCharArray());
        }

        return store;
    }

    /**
     * Load a single DES key from a file.
     *
     * @param inFile The path of the keyfile to read
     *
     * @return the loaded SecretKey.
     *
     * @throws IOException if the keyfile cannot be read.
     */
    public static SecretKey readDesKeyFile(final String inFile) throws IOException {
        ByteBuffer buffer = null;
        byte[]     outKeyBytes;
        int        pos = 0, sz = 0;
        FileChannel channel;

        // Reads the whole file as raw key bytes, with no header or encoding.
        channel = (new FileInputStream(inFile)).getChannel();

        // The file is copied in chunks of at most 10 bytes. For example, a 24-byte file is read as
        // 10, 10 and 4 bytes, then read returns -1.
        buffer = ByteBuffer.allocateDirect(10);

        try {
            // The result array is sized once, to the file length seen here.
            outKeyBytes = new byte[(int) channel.size()];

            do {
                buffer.rewind();
                // Advances by the previous chunk, so each chunk is stored right after the one before
                // it; sz is 0 on the first pass.
                pos += sz;

                sz = channel.read(buffer);

                if (sz >= 0) {
                    // Rewinds rather than flips, so get copies exactly sz bytes from index 0 of the
                    // scratch buffer.
                    buffer.rewind();
                    buffer.get(outKeyBytes, pos, sz);
                }
            } while (sz >= 0);
        } finally {
            channel.close();
        }

        // The bytes are used as they are, with no length check. An empty file makes SecretKeySpec
        // throw IllegalArgumentException.
        return new SecretKeySpec(outKeyBytes, "DES");
    }

    /**
      * Load a single key from a URL.
      *
      * @param url The URL of the keyfile to read
      *
      * @return the loaded Key.
      *
      * @throws IOException if the keyfile cannot be read.
      */
     public static Key readDesKeyFromUrl(final URL url) throws IOException {
        byte[]    copyBuf = new byte[512];    // Create byte buffer for copying the data
        int       numRead;
        ByteArrayOutputStream outputStream;
        InputStream       inStream;

        inStream = url.openStream();

        outputStream = new ByteArrayOutputStream();

        // Copies in 512-byte chunks until read returns -1. A read of 0 bytes adds nothing.
        try {
            while ((numRead = inStream.read(copyBuf)) >= 0) {
                outputStream.write(copyBuf, 0, numRead);
            }
        } finally {
            inStream.close();
        }

        // As with the file reader, an empty stream makes SecretKeySpec throw
        // IllegalArgumentException.
        return new SecretKeySpec(outputStream.toByteArray(), "DES");
    }

    /**
     * Load a java.security.Key instance from a java.security.KeyStore, that is accessed over the supplied URL.
     *
     * @param jceksUrl The URL to the key store.
     * @param keyalias The alias of the Key to load.
     * @param password The password to use to extract the key from the key store.
     *
     * @return The loaded key.
     *
     * @throws IOException if the key store could not be read from the supplied URL.
     * @throws KeyStoreException if the key store API could not be properly initialized.
     * @throws NoSuchAlgorithmException if the algorithm needed for validating the key store signature is not supported on the local platform.
     * @throws UnrecoverableKeyException if the key cannot be recovered (e.g. the wrong password has been supplied)
     * @throws CertificateException if any of the certificates in the key store cannot be loaded.
     */
    public static Key loadKeyFromUrl(final URL jceksUrl, final String keyalias, final String password)
    throws IOException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
        final KeyStore keystore;

        // The same password unlocks both the store and the key entry.
        keystore = loadKeyStore(jceksUrl, password);

        return getKeyFromStore(keystore, keyalias, password);
    }

    /**
     * Wraps a buffer as an input stream.
     *
     * @param buf   The buffer to wrap.
     *
     * @return The new stream.
     */
    public static InputStream wrapBufferAsStream(final ByteBuffer buf) {
        return new ByteBufferInputStream(buf);
    }

    /**
     * Write a single key to a file, but only if the file does not exist already.
     *
     * @param keyToWrite The Key instance to write.
     * @param path The path of the output file.
     *
     * @throws IOException if the Key cannot be written to the specified file.
     */
    public static void writeKeyToFile(final Key keyToWrite, final String path) throws IOException {
        File               outFile;
        ByteBuffer         buffer;
        FileOutputStream   fStream;
        FileChannel        channel;

        outFile = new File(path);
        // An existing file is left as it is, even if it holds a different key, and no error is
        // reported.
        if (outFile.exists()) {
            return;
        }

        // Writes the key's encoded form only, with no alias or algorithm name.
        buffer = ByteBuffer.wrap(keyToWrite.getEncoded());

        fStream = new FileOutputStream(outFile, false);

        channel = fStream.getChannel();

        try {
            // A single positional write at offset 0 into the newly created file.
            channel.write(buffer, 0);
        } finally {
            channel.close();
        }
    }
}
