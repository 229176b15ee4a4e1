/*
 * Connection security modes, each with a protocol name; None has a null name.
 */
package server;

public enum SecurityMode
{
	None(null),
	SSL("SSL"),
	TLS("TLS");

	public final String protocolName;

	private SecurityMode(String name)
	{
		this.protocolName = name;
	}
}
