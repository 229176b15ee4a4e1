/*
 * Base class for SASL mechanisms. A static registry maps mechanism names to classes, and create
 * instantiates the named class through its no-argument constructor. Each instance gets a nonce, a
 * fixed nonce count of 00000001, and a realm taken from the configured server name.
 * computeResponse builds a DIGEST-MD5-style response hash from username, domain, password, nonce
 * and cnonce. All instances share one MD5 digest and lock on it for every hash.
 */
package server;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public abstract class SaslMechanism
{
	private static final char[] HEX_DIGITS =
	{
		'0',
		'1',
		'2',
		'3',
		'4',
		'5',
		'6',
		'7',
		'8',
		'9',
		'a',
		'b',
		'c',
		'd',
		'e',
		'f'
	};

	/**
	 * Name-to-class map filled by register. It is declared above the static block, so it already
	 * exists when PLAIN and DIGEST-MD5 are registered there.
	 */
	private static Map REGISTRY = new HashMap();

	private static final SecureRandom RANDOM = new SecureRandom();

	static {
		try {
			// If MD5 cannot be obtained, the exception is only logged and digest stays null.
			digest = MessageDigest.getInstance("MD5");
		} catch (Exception ex) {
			Log.logException(ex);
		}

		register("PLAIN", PlainSaslMechanism.class);
		register("DIGEST-MD5", DigestMd5Mechanism.class);
	}

	public static final void register(String mechanism, Class clz)
	{
		// Duplicate names are rejected only with assertions enabled; otherwise the later class
		// replaces the earlier one.
		assert !REGISTRY.containsKey(mechanism):"aready registered";
		REGISTRY.put(mechanism, clz);
	}

	protected static MessageDigest digest;

	protected final String nonce;

	protected final String nc;

	protected final String clientPrefix;

	protected SaslAuthHandler callbackHandler;

	private Channel connection;

	private String username;

	protected String password;

	protected String cnonce;

	protected String realm;

	private final String domain;

	public SaslMechanism()
	{
		nc = "00000001";
		// The nonce mixes the current time with a random long before Base64 encoding, so two
		// instances made in the same millisecond still get different values except by chance.
		nonce = Base64Codec.encode("HUDXMPP" + System.currentTimeMillis() + Long.toHexString(RANDOM.nextLong()));
		this.domain = Config.INSTANCE_SERVER_ID.getValue().serverName;
		this.realm = getDomain();
		this.clientPrefix = "xmpp/" + getDomain();
	}

	public abstract String getName();

	public static SaslMechanism create(String mechanism)
	{
		try
		{
			Class<?> mClass = (Class<?>) REGISTRY.get(mechanism);
			// Returns null for an unregistered name. Any failure from newInstance is logged and
			// also yields null.
			return mClass == null ? null : (SaslMechanism) mClass.newInstance();
		}
		catch (Throwable t)
		{
			Log.logException(t);
			return null;
		}
	}

	public abstract StreamPhase authenticate(LoginSession connection, SaslAuthHandler callbackHandler);

	public abstract void completeAuthentication(LoginSession connection, boolean verified);

	public abstract StreamPhase authenticate(LoginSession connection, SaslHandler handler);

	protected String computeResponse()
	{
		// a1 starts with the raw binary MD5 of user:domain:password, not its hex form, followed by
		// nonce and cnonce.
		String a1 = md5(getUsername() + ':' + getDomain() + ':' + password) + ':' + nonce + ':' + cnonce;

		String a2 = ':' + clientPrefix;

		// Result is the hex MD5 of hex(MD5(a1)), nonce, nc, cnonce, "auth" and hex(MD5(a2)),
		// joined with colons.
		String dres = md5Hex(md5Hex(a1) + ':' + nonce + ':' + nc + ':' + cnonce + ":auth:" + md5Hex(a2));
		return dres;
	}

	private String md5Hex(String s)
	{
		return toHex(md5(s).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
	}

	private static String toHex(byte[] bytes)
	{
		// Each byte becomes two lowercase hex digits, high nibble first; for example, 0x3F gives
		// "3f".
		char[] buf = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++)
		{
			int low = (bytes[i] & 0xf);
			// Masking before the shift keeps the sign extension of negative bytes out of the array
			// index.
			int high = (bytes[i] & 0xf0) >> 4;
			buf[i * 2] = HEX_DIGITS[high];
			buf[i * 2 + 1] = HEX_DIGITS[low];
		}
		return new String(buf);
	}

	private String md5(String s)
	{
		// ISO-8859-1 keeps each digest byte as one char, so the binary digest survives the String
		synchronized (digest)
		{
			// digest() hashes and resets the shared instance in one call, and the surrounding lock
			// stops two threads from interleaving on it.
			return new String(digest.digest(s.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1)), java.nio.charset.StandardCharsets.ISO_8859_1);
		}
	}

	public void setContext(Channel connection, SaslAuthHandler callbackHandler)
	{
		this.connection = connection;
		this.callbackHandler = callbackHandler;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public String getUsername()
	{
		return username;
	}

	public String getDomain()
	{
		return domain;
	}

	public String getPassword()
	{
		return password;
	}

}
