/*
 * Shared serializer for ServerChanged events at version 0, whose empty instances are
 * DefaultFactory objects.
 */
package server;

public class ServerChangedSerializer extends ServerSerializer {

	public final static ServerChangedSerializer INSTANCE = new ServerChangedSerializer();

	@Override
	public int getVersion() {
		return 0;
	}

	@Override
	public DefaultFactory createEmpty() {
		return new DefaultFactory();
	}

	@Override
	public String getEventName() {
		return "ServerChanged";
	}
	
}
