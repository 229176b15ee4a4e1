/*
 * Handshake stanza for component connections. handleAuth computes the SHA-1 hex of the connection
 * host followed by the literal "secret", and compares it with the stanza's inner text using
 * MessageDigest.isEqual. On a match it adds a HandshakeMessageHandler, then starts and flushes the
 * connection. It returns null whether or not the texts match. process is the entry point and casts
 * the channel to XmlStreamSession.
 */
package server;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Component handshake stanza: compares the SHA-1 digest of the stream id and the secret with the stanza text.
 *
 */
public class SecureHandshake extends StanzaBase {
	public static final ProviderRegistry HANDSHAKE_NAMESPACE = new ProxyFactory(
			new NamePair("jabber:component:accept", "handshake"));

	public SecureHandshake(XmlElement xml) {
		super(xml);
	}

	public StreamPhase handleAuth(XmlStreamSession connection)
			throws UnsupportedEncodingException, NoSuchAlgorithmException {
		String myhash = sha1Hex(connection.getHost() + "secret");
		String received = this.connection.getInnerText();
		// Missing inner text is treated as a mismatch before any bytes are compared.
		if (received == null || !MessageDigest.isEqual(myhash.getBytes("iso-8859-1"),
				received.getBytes("iso-8859-1"))) {
			System.err.println("Wrong password (not 'secret')");
			return null;
		}

		connection.addHandler(new HandshakeMessageHandler(this));
		connection.start();
		connection.flush();
		return null;
	}

	private static String sha1Hex(String data)
			throws UnsupportedEncodingException, NoSuchAlgorithmException {
		MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
		// data.length() counts chars, and in ISO-8859-1 each char is one byte, so it equals the
		// encoded byte length.
		sha1.update(data.getBytes("iso-8859-1"), 0, data.length());
		byte[] pwhash = sha1.digest();
		return StringUtils.toHex(pwhash);
	}

	public StreamPhase process(Channel cc)
			throws UnsupportedEncodingException, NoSuchAlgorithmException {
		return handleAuth((XmlStreamSession) cc);
	}
}
