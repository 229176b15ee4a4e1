package server;

/**
 * A {@link Connection} that also exposes a {@link Resolver}.
 */
public interface CallSource extends Connection {

	/**
	 * Returns the resolver for this source.
	 */
	public Resolver getReader();

}
