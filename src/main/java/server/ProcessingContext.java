/*
 * A channel that also gives its server name and handles users.
 */
package server;

public interface ProcessingContext extends Channel
{
	ServerName getServerName();

	void handleUser(final User user);
}
