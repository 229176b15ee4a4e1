package server;

/**
 * Types of connection errors.
 */
public enum ConnectionErrorType {
	/** Host name cannot be resolved. */
	HostUnknown,

	/**
	 * These constants carry no data; only their names tell them apart.
	 */
	HostUnreachable,
	ConnectionRefused,
	RemoteHostCloseConnection,
	NetworkError,
	SSLError,
	ConnectionTimeout;
}
