/*
 * A named action registry whose prefix is a counter: the first getPrefix call returns "1", the
 * next "2", and so on. Being atomic, concurrent calls get distinct values. start and stop do
 * nothing.
 */
package server;

import java.util.concurrent.atomic.AtomicLong;

public class SequenceIdGenerator extends NamedActionRegistry {

	private final AtomicLong prefixCounter = new AtomicLong(0);

	protected SequenceIdGenerator(String name) {
		super(name);
	}

	@Override
	protected String getPrefix() {
		return Long.toString(prefixCounter.incrementAndGet());
	}

	@Override
	protected void stop() {
	}

	@Override
	protected void start() {
	}

}
