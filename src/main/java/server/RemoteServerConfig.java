package server;

/**
 * Configuration of a remote server: short name, host, port, password,
 * protocol type and encryption mode. Builds a {@link RemoteServerInfo}.
 */
public class RemoteServerConfig extends HostedRequest {

	public final String host;

	public final String port;

	public final String password;

	public final AccessMode encryption;

	/**
	 * Protocol resolved from the type string.
	 */
	public ChatProtocol protocol;

	/**
	 * Short name used for display. May be blank; in which case the
	 * normalized {@link ServerNameNormalizer} is used instead.
	 */
	public final String shortName;

	/**
	 * Creates a config with raw string-valued host, port, password,
	 * protocol type, and encryption mode.
	 *
	 * @param consumer  the domain scope key for this remote server
	 * @param name      the server name
	 * @param shortName the short display name
	 * @param host      the hostname or IP
	 * @param port      the port as a string
	 * @param pw        the password
	 * @param type      the protocol type name; resolved via {@link ChatProtocol#fromType}
	 * @param mode      the encryption mode string; resolved via {@link AccessMode#fromString}
	 */
	public RemoteServerConfig(Object consumer, ServerName name, String shortName, String host, String port, String pw, String type, String mode) {
		super(consumer, name);
		this.shortName = shortName;
		this.host = host;
		this.port = port;
		this.password = pw;
		// Only the resolved protocol and encryption are kept; the raw type and mode strings are
		// dropped.
		protocol = ChatProtocol.fromType(type);
		encryption = AccessMode.fromString(mode);
	}

	/**
	 * Creates a {@link RemoteServerInfo} from this config.
	 * Parses string port into int and defaults to 5269 for invalid
	 * or missing values.
	 *
	 * @return the connection settings
	 */
	public RemoteServerInfo createConnection() {
		// 5269 is the standard XMPP server-to-server port. It is used when port is null or not a
		// number, so "abc" gives 5269 and "5270" gives 5270.
		int port2 = 5269;
		try {
			port2 = Integer.parseInt(port);
		} catch (final NumberFormatException e) {
			port2 = 5269;
		}
		String shortName2 = shortName;
		// A null, empty or whitespace-only short name is replaced by the normalized server name.
		if (StringUtils.isBlank(shortName2)) {
			shortName2 = ServerNameNormalizer.normalizeServerName(super.host);
		}
		return new RemoteServerInfo(super.host, shortName2, host, protocol, encryption, password, port2);
	}

}
