package server;

/**
 * Counts events or amounts (bytes, objects, nanoseconds) per statistics period. increment()
 * adds one and matches(n) adds n; each reset() closes the period, so getValue reports what came
 * in during the last one.
 */
public class TrafficCounter extends StatCounter {
	protected long last;

	public TrafficCounter(final String id) {
		super(id);
	}

	@Override
	public String getValue() {
		return "data|" + id + '|' + last;
	}

	@Override
	public void reset() {
		last = count.getAndSet(0);
	}

	@Override
	public boolean matches(final long amount) {
		if (!enabled) {
			return true;
		}

		count.addAndGet(amount);
		return true;
	}
}
