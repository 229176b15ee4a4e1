package server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;

public class DesStreamCipher extends KeylessObject {

    private static DesStreamCipher INSTANCE;
    byte[] buf = new byte[1024];
    String transformation = "DES/CBC/PKCS5Padding";
    Cipher decryptCipher;
    Cipher encryptCipher;
    String provider = "SunJCE";
    File tempFile;
    Key secretKey;

    public static synchronized DesStreamCipher getInstance(String transformation, Key secretKey) 
    	throws GeneralSecurityException {
        if (INSTANCE == null
                || (secretKey != null && (!secretKey.equals(INSTANCE.secretKey)
                        || (transformation != null && !transformation.equals(INSTANCE.transformation))))) {
            if (secretKey == null) {
                throw new GeneralSecurityException("Secret Key is invalid.");
            } else {
                INSTANCE = new DesStreamCipher(transformation, secretKey);
            }
        }

        return INSTANCE;
    }

    public static DesStreamCipher getInstanceFromUrl(String transformation, URL url, String ksPassword, String keyAlias) throws IOException, GeneralSecurityException {
        if (INSTANCE != null) {
            return INSTANCE;
        } else {
            Key key = KeyUtils.loadKeyFromUrl(url, ksPassword, keyAlias);
            DesStreamCipher retval = getInstance(transformation, key);
            return retval;
        }
    }

    private DesStreamCipher(String transformation, Key key) {
        if (transformation != null) {
            this.transformation = transformation;
        }
        this.secretKey = key;
        byte[] IV = new byte[]{-114, 18, 57, -100, 7, 114, 111, 90};
        IvParameterSpec paramSpec = new IvParameterSpec(IV);

        try {
            encryptCipher = Cipher.getInstance(this.transformation, provider);
            decryptCipher = Cipher.getInstance(this.transformation, provider);

            encryptCipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
            decryptCipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
            tempFile = File.createTempFile("encrypt", null);
            tempFile.deleteOnExit();
        } catch (Exception e) {
            throw new IllegalStateException("Cipher initialization failed.", e);
        }
    }

    public synchronized File decryptToFile(InputStream in) throws IOException {
        OutputStream out = new FileOutputStream(this.tempFile);

        in = new CipherInputStream(in, decryptCipher);

        int numRead = 0;

        try {
            while ((numRead = in.read(buf)) >= 0) {
                out.write(buf, 0, numRead);

            }
        } finally {
            out.close();
        }
        return this.tempFile;
    }

    public synchronized InputStream decryptStream(InputStream in) {
        return new CipherInputStream(in, decryptCipher);
    }

    public synchronized File encryptToFile(InputStream in) throws IOException {
        FileOutputStream out = new FileOutputStream(this.tempFile);

        OutputStream cipherOut = new CipherOutputStream(out, encryptCipher);

        int numRead = 0;

        try {
            while ((numRead = in.read(buf)) >= 0) {
                cipherOut.write(buf, 0, numRead);

            }
        } finally {
            cipherOut.close();
        }
        return this.tempFile;
    }

    public synchronized OutputStream encryptStream(OutputStream out) {
        return new CipherOutputStream(out, encryptCipher);
    }
}
