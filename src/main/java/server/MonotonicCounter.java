/*
 * Statistic counter that keeps the largest value offered since the last reset. reset publishes it
 * as last and raises highWaterMark, and getValue reports both. For example, matches 5, 9 and 3
 * gives count 9, so reset yields last 9. If a second reset follows with no matches in between,
 * count becomes pendingValue 3.
 */
package server;

public class MonotonicCounter extends StatCounter {
	protected long highWaterMark;
	protected long last;
	protected long pendingValue;
	private boolean dirty;

	public MonotonicCounter(final String id) {
		super(id);
	}

	@Override
	public String getValue() {
		return "data|" + id + '|' + last + '|' + highWaterMark;
	}

	@Override
	public void reset() {
		if (dirty) {
			count.set(pendingValue);
		}
		dirty = true;

		this.last = count.get();
		highWaterMark = Math.max(last, highWaterMark);
	}

	@Override
	public boolean matches(final long newValue) {
		if (!enabled) {
			return true;
		}

		// The first call after a reset overwrites count unconditionally, and later calls only
		// raise it.
		if (dirty || count.get() < newValue) {
			dirty = false;
			count.set(newValue);
		}
		pendingValue = newValue;
		return true;
	}
	
	
}
