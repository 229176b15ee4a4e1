/*
 * Collects JVM memory figures into one shared XML element: init posts a deferred call on the core
 * session, and handle writes the local server plus a memory child holding free, max and total
 * bytes and the processor count.
 */
package server;

public class MemoryStatsService extends AdminConstants {

	private XmlElement memoryStats = new XmlElement(new NamePair("hud:admin:data", "localServer"));

	public void init() {
		final Session connection = ModelService.instance.core;
		connection.post(new DeferredCall(this, connection));
	}

	protected void handle(Session connection) {
		// Each call writes the local server into the same memoryStats element and adds another
		// memory child to it.
		connection.getLocalServer().writeTo(memoryStats);
		final XmlElement memory = memoryStats.addChildElement("memory");
		final Runtime runtime = Runtime.getRuntime();
		memory.setLong("free", runtime.freeMemory());
		memory.setLong("max", runtime.maxMemory());
		memory.setLong("total", runtime.totalMemory());
		memory.setInt("processors", runtime.availableProcessors());
	}

	public String describe() {
		return Config.INSTANCE_SERVER_ID.getValue().toString();
	}

	/**
	 * Reads the runtime live instead of the figure stored in memoryStats.
	 */
	public long getFreeMemory() {
		return Runtime.getRuntime().freeMemory();
	}

	public XmlElement getMemoryStats() {
		return memoryStats;
	}
}
