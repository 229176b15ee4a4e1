/*
 * Outcomes of a connection attempt; toCode maps NO_CONNECT to 2, ERROR to 1 and every other value
 * to 0.
 */
package server;

public enum ConnectResult {

	NO_CONNECT, ERROR, OK, SSL_HANDSHAKE_FAILED, FILE_NOT_FOUND, MAINTENANCE;

	public static int toCode(ConnectResult status) {
		if (status == NO_CONNECT) {
			return 2;
		}
		if (status == ERROR) {
			return 1;
		}
		return 0;
	}

}
