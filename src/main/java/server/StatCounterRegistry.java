package server;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide registry of the statistics counters. Every StatCounter registers itself when it is
 * built; FlushThread closes their periods and StatsServlet prints them, both through all().
 * Counters only count while the registry is enabled (AdminConsole enables it when
 * DEV_STAT_ENABLED is set); a counter registered later takes the current setting.
 */
public class StatCounterRegistry {
	public static final StatCounterRegistry INSTANCE = new StatCounterRegistry();

	private final CopyOnWriteArrayList<Object> counters = new CopyOnWriteArrayList<Object>();
	private volatile boolean enabled;

	private StatCounterRegistry() {
	}

	public void register(Object counter) {
		if (counter instanceof StatCounter) {
			((StatCounter) counter).enabled = enabled;
		}
		counters.add(counter);
	}

	public Collection<?> all() {
		return Collections.unmodifiableList(counters);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		for (Object counter : counters) {
			if (counter instanceof StatCounter) {
				((StatCounter) counter).enabled = enabled;
			}
		}
	}
}
