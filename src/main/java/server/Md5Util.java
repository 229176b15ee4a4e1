/*
 * Produces hex MD5 digests of strings, byte arrays or array ranges through one shared
 * MessageDigest, locking it for each call so concurrent callers cannot mix their inputs.
 */
package server;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Utility class for generating MD5 digest strings.
 */
public class Md5Util {
    private static MessageDigest digest;
    
    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // If MD5 is unavailable the digest stays null, and every method then fails when it
            // synchronizes on it.
            digest = null;
        }
    }

    public static String digestString(String in) {
        synchronized (digest) {
            // getBytes uses the platform default charset.
            return StringUtils.toHex(digest.digest(in.getBytes()));
        }
    }

    public static String digest(byte[] bytes) {
        synchronized (digest) {
            return StringUtils.toHex(digest.digest(bytes));
        }
    }

    public static String digestRange(byte[] ba, int offset, int len) {
        synchronized (digest) {
            digest.update(ba, offset, len);
            return StringUtils.toHex(digest.digest());
        }
    }
}
