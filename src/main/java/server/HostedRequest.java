package server;

public abstract class HostedRequest extends BaseEvent {
	/**
	 * Host given at construction; public and final.
	 */
	public final ServerRef host;

	public HostedRequest(Object source, ServerRef host) {
		super(source);
		this.host = host;
	}
}
