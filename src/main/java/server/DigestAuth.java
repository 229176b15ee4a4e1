package server;

import java.security.MessageDigest;

public class DigestAuth {

    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * Builds an MD5-sess digest response with qop fixed to "auth": HA1 is MD5 of the raw
     * MD5(user:realm:password) bytes followed by :nonce:cnonce, HA2 is MD5 of method:uri, and the result is MD5
     * of HA1:nonce:nc:cnonce:auth:HA2. A null username, realm, password, nonce, cnonce or
     * nonceCount throws through length().
     */
    public static String computeDigest(String username, String password, String digestUri, String realm, String nonce, String cnonce, String opaque, String charset, String method, String nonceCount) {
        String ha1, ha2;
        try {
            String A0, A1;

            String content;
            String encoding;

            // The charset applies only to the A1 strings; A2 and the final response are encoded as
            // US-ASCII.
            if (charset != null) {
                encoding = charset;
            } else {
                encoding = "ISO-8859-1";
            }

            // Compute response

            final String algorithm = "MD5-sess";

            MessageDigest md;
            try {
                md = MessageDigest.getInstance("MD5");
            } catch (Exception e) {
                throw new Exception("Unsupported algorithm in XMPP Digest authentication: MD5");
            }



            // A1

            Buffer buf = BufferFactory.allocate(username.length() +
                    realm.length() +
                    password.length() + 2);
            // The capacity allocated above adds 2 for the two colons.
            buf.appendString(username);
            buf.append(':');
            buf.appendString(realm);
            buf.append(':');
            buf.appendString(password);
            A1 = buf.toText();

            // The raw 16-byte inner hash is fed to the digest first, then :nonce:cnonce follows,
            // so the outer hash runs over the raw bytes, not hex text.
            if ("MD5-sess".equals(algorithm)) {
                md.update(md.digest(A1.getBytes(encoding)));

                buf = BufferFactory.allocate(
                        nonce.length() + cnonce.length() + 2);
                buf.append(':');
                buf.appendString(nonce);
                buf.append(':');
                buf.appendString(cnonce);
                A1 = buf.toText();
            } else if (!"MD5-sess".equals(algorithm) && !"MD5".equals(algorithm)) {
                throw new Exception("Unhandled algorithm " + algorithm + " requested");
            }

            ha1 = toHex(md.digest(A1.getBytes(encoding)));

            // A2

            A1 = method + ":" + digestUri;

            ha2 = toHex(md.digest(A1.getBytes("US-ASCII")));

            // Response
            buf = BufferFactory.allocate(ha1.length() + nonce.length() + nonceCount.length() +
                    cnonce.length() + "auth".length() + ha2.length() + 5);

            // The capacity allocated above adds 5 for the five colons between the six parts.
            buf.appendString(ha1);
            buf.append(':');
            buf.appendString(nonce);
            buf.append(':');
            buf.appendString(nonceCount);
            buf.append(':');
            buf.appendString(cnonce);
            buf.append(':');
            buf.appendString("auth");
            buf.append(':');
            buf.appendString(ha2);
            A1 = buf.toText();

            content = toHex(md.digest(A1.getBytes("US-ASCII")));
            return content;
        } catch (Throwable t) {
            // Rethrows any failure unchecked, including checked ones such as an unknown encoding,
            // without declaring it.
            throw rethrow(t);
        }
    }

    /**
     * Accepts only 16-byte digests, which is MD5's size, and returns null for any other length.
     * Each byte becomes two lowercase hex digits.
     */
    private static String toHex(byte[] digest) {
        if (digest.length != 16) return null;
        char[] res = new char[32];

        for (int i = 0; i < 16; i++) {
            // For the byte 0xAB (-85), high is 10 and low is 11, giving "ab"; the mask keeps the
            // sign from spreading into high.
            int low = digest[i] & 0xF, high = (digest[i] & 0xF0) >> 4;

            res[i * 2] = HEX_DIGITS[high];
            res[i * 2 + 1] = HEX_DIGITS[low];
        }

        return new String(res);
    }

    /**
     * The unchecked cast lets a checked exception pass through without a throws clause; the return
     * type lets callers write "throw rethrow(t)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
