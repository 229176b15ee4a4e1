/*
 * Base for named counters that hold an atomic count. Subclasses decide what matches, the value
 * text and reset mean.
 */
package server;

import java.util.concurrent.atomic.AtomicLong;

public abstract class StatCounter {

	protected final String id;
	protected final AtomicLong count;
	boolean enabled;

	public StatCounter(String id) {
		this.id = id;
		this.count = new AtomicLong();
		// Each counter is registered while it is built, before any subclass constructor body has
		// run.
		StatCounterRegistry.INSTANCE.register(this);
	}

	public abstract boolean matches(long count);

	public abstract String getValue();

	public abstract void reset();

	public void increment() {
		this.count.incrementAndGet();
	}

	public void decrement() {
		this.count.decrementAndGet();
	}

}
