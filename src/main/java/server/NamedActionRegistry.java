/*
 * Base for action sources that register themselves by prefix in a static map when constructed, so
 * startAll and shutdownAll reach every instance; newAction builds an id from that prefix and the
 * subclass's getPrefix.
 */
package server;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public abstract class NamedActionRegistry {
	private static final Map<String, NamedActionRegistry> registry = new HashMap<String, NamedActionRegistry>();
	private static final AtomicLong counter = new AtomicLong(0);

	public static boolean testMode = false;

	public static void shutdownAll() {
		for (final NamedActionRegistry action1 : registry.values()) {
			action1.stop();
		}
	}

	public static void startAll() {
		for (final NamedActionRegistry action1 : registry.values()) {
			action1.start();
		}
	}

	protected final String prefix;

	public NamedActionRegistry(String prefix) {
		this.prefix = prefix;
		// A duplicate prefix is caught only by the assertion; with assertions off, the later
		// instance replaces the earlier one in the map.
		assert !registry.containsKey(prefix);
		registry.put(prefix, this);
	}

	public ServerId newAction() {
		// In test mode ids ignore the prefix and come from one shared counter, e.g.
		// HUDServerAction_0, then HUDServerAction_1.
		if (testMode) {
			return new ServerId("HUDServerAction_" + counter.getAndIncrement());
		}
		return new ServerId(prefix + getPrefix());
	}

	protected abstract String getPrefix();

	protected abstract void stop();

	protected abstract void start();
}
