/*
 * An IOException subtype for server errors, built with or without a message.
 */
package server;

import java.io.IOException;

public class ServerIoException extends IOException {
	public ServerIoException() {

	}

	public ServerIoException(String message) {
		super(message);
	}
}
