/*
 * Event carrying a source and the server it targets.
 */
package server;

public abstract class HostedRequest extends SimpleEvent {
	public final ServerName host;

	public HostedRequest(Object source, ServerName host) {
		super(source);
		this.host = host;
	}
}
