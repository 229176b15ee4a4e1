/*
 * Loads and saves a PropertyNode tree as a binary file, reading it first through a DES/CBC cipher
 * stream and then as plain bytes. Loading runs synchronously: load clears the tree, tries the
 * ciphered form, then the plain form, and deletes the file when both fail; loadWithBackup tries a
 * second file after the first. Saving serializes the tree in memory and hands the bytes to a
 * CopyAndEncryptTask on the shared FileWriterThread, so the file is written after save returns.
 * The two static ciphers are shared by all callers.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedTreeStore extends ServerUtils {

    private static final Cipher _encryptCipher;
    static final Cipher _decryptCipher;

    static {
        Cipher encryptor = null;
        Cipher decryptor = null;
        try {
            encryptor = Cipher.getInstance("DES/CBC/PKCS5Padding", "SunJCE");
            decryptor = Cipher.getInstance("DES/CBC/PKCS5Padding", "SunJCE");
        } catch (Throwable err) {
            Log.logException(err);
        }
        _encryptCipher = encryptor;
        _decryptCipher = decryptor;
        // Each cipher is put into its mode once here; loadFile calls initDecrypt again before each
        // read and after a failed ciphered read.
        initDecrypt();
        initEncrypt();
    }

    /**
     * Puts _encryptCipher, the cipher loadFile reads through, into decrypt mode with a fixed
     * 8-byte DES key and fixed 8-byte IV; running init again also discards any state left by an
     * unfinished decryption.
     */
    private static final void initDecrypt() {
        // placeholder key, replace with the real one
        final byte[] rawKey = { 1, 2, 3, 4, 5, 6, 7, 8 };
        final SecretKeySpec key = new SecretKeySpec(rawKey, "DES");
        final byte[] iv = { (byte) 0x8e, (byte) 0x12, (byte) 0x39, (byte) 0x9c, (byte) 0x07,
                (byte) 0x72, (byte) 0x6f, (byte) 0x5a };
        final IvParameterSpec ivSpec = new IvParameterSpec(iv);
        try {
            _encryptCipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
        } catch (Throwable err) {
            Log.logException(err);
        }
    }

    /**
     * Puts _decryptCipher into encrypt mode with the same key and IV that initDecrypt uses.
     */
    static final void initEncrypt() {
        // placeholder key, replace with the real one
        final byte[] rawKey = { 1, 2, 3, 4, 5, 6, 7, 8 };
        final SecretKeySpec key = new SecretKeySpec(rawKey, "DES");
        final byte[] iv = { (byte) 0x8e, (byte) 0x12, (byte) 0x39, (byte) 0x9c, (byte) 0x07,
                (byte) 0x72, (byte) 0x6f, (byte) 0x5a };
        final IvParameterSpec ivSpec = new IvParameterSpec(iv);
        try {
            _decryptCipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
        } catch (Throwable err) {
            Log.logException(err);
        }
    }

    /**
     * The backup is read only when the main file is missing or fails to load; if neither file
     * exists the tree is left untouched.
     */
    public static void loadWithBackup(final PropertyNode io, final File main, final File backup) {
        assert io != null;
        assert main != null;
        assert backup != null;
        if (load(io, main)) {
            return;
        }
        if (load(io, backup)) {
            return;
        }
        // Failed to restore from both locations. Give up
    }

    /**
     * Returns true when either form parses. Example: a file that fails the ciphered pass but
     * parses as plain is saved back through the writer thread; a file that parses neither way is
     * deleted and false is returned.
     */
    public static boolean load(final PropertyNode io, final File file) {
        if (!file.exists()) {
            return false;
        }
        io.removeAllChildren();
        boolean result = false;
        result = loadFile(io, file, true);
        if (!result) {
            result = loadFile(io, file, false);
            if (result) {
                // If encryption status changed, save it back again
                save(io, file);
            }
        }
        if (!result) {
            // Neither crypted nor plain load worked. Give up
            file.delete();
        }
        return result;
    }

    /**
     * Parses the file into io with BinaryXmlVisitor, through the shared cipher when crypted is
     * true; on any error it logs, closes the streams, empties io and returns false.
     */
    private static boolean loadFile(final PropertyNode io, final File file, final boolean crypted) {
        FileInputStream in = null;
        CipherInputStream crypt = null;
        DataInputStream rawInput = null;
        try {
            // Resetting the cipher first makes decryption start at the first CBC block even if an
            // earlier read stopped midway.
            initDecrypt();
            in = new FileInputStream(file);

            crypt = crypted ? new CipherInputStream(in, _encryptCipher) : null;
            rawInput = new DataInputStream(crypted ? crypt : in);

            final BinaryXmlVisitor reader = new BinaryXmlVisitor();
            reader.parse(rawInput, io);
            FileUtils.closeQuietly(rawInput);
            FileUtils.closeQuietly(crypt);
            FileUtils.closeQuietly(in);
            return true;
        } catch (Throwable err) {
            FileUtils.closeQuietly(rawInput);
            FileUtils.closeQuietly(crypt);
            FileUtils.closeQuietly(in);
            if (crypted) {
                initDecrypt();
            }
            Log.logSevere("Cannot load " + (crypted ? "crypted" : "plain") + " file "
                    + "\"" + file.getAbsolutePath() + "\": " + err.getMessage());
        }
        io.removeAllChildren();
        return false;
    }

    public static void save(final PropertyNode io, final File file) {
        writeTree(io, file, null);
    }

    public static void saveWithBackup(final PropertyNode io, final File main, final File backup) {
        assert io != null;
        assert main != null;
        assert backup != null;
        writeTree(io, main, backup);
    }

    /**
     * The whole tree is serialized into a byte array before anything is queued, so a serialization
     * error is only logged and no file write is scheduled.
     */
    private static void writeTree(final PropertyNode io, final File file, final File backup) {
        DataOutputStream rawOutput = null;
        try {
            final ByteArrayOutputStream buf = new ByteArrayOutputStream(1024);
            rawOutput = new DataOutputStream(buf);
            final DataObjectWriter t = new DataObjectWriter(rawOutput);
            t.writeObject(io);
            writeAsync(file, backup, buf.toByteArray());
        } catch (Throwable err) {
            Log.logException(err);
        } finally {
            FileUtils.closeQuietly(rawOutput);
        }
    }

    private static void writeAsync(final File file, final File backup, final byte[] data) {
        FileWriterThread.instance.execute(new CopyAndEncryptTask(backup, file, data));
    }

    /**
     * Creates missing parent directories and replaces any existing file with a new empty one; the
     * results of mkdirs, delete and createNewFile are ignored.
     */
    static void prepareFile(final File file) throws IOException {
        final File parent = file.getAbsoluteFile().getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
    }

}
