/*
 * Gives every request a number drawn from one counter shared by all subclasses.
 */
package server;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class CountedRequest extends TimestampedEvent {

	private static final AtomicInteger counter = new AtomicInteger();

	/**
	 * The atomic increment keeps ids distinct across threads, and the first id is 1.
	 */
	public final int requestId = counter.incrementAndGet();

	protected CountedRequest(final Object source) {
		super(source);
	}

}
