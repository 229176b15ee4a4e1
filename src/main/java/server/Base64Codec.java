package server;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 (RFC 4648 basic alphabet, with padding) for stanza bodies, SASL nonces, HTTP basic
 * authorization and vCard photos.
 */
public final class Base64Codec {

	private Base64Codec() {
	}

	/**
	 * Encodes the UTF-8 bytes of the text.
	 */
	public static String encode(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	public static char[] encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data).toCharArray();
	}

	/**
	 * Decodes the text; white space (line breaks of wrapped text) is skipped.
	 */
	public static byte[] decode(String text) {
		return Base64.getMimeDecoder().decode(text);
	}
}
