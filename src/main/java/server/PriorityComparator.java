package server;

import java.util.Comparator;

class PriorityComparator implements Comparator {
	PriorityComparator(DnsServerPool owner) {
		this.owner = owner;
	}

	final DnsServerPool owner;

	/**
	 * @see Comparator#compare(Object, Object)
	 */
	@Override
	public int compare(Object arg0, Object arg1) {
		return compareEntries((SrvTarget) arg0, (SrvTarget) arg1);
	}

	/**
	 * Disabled entries sort last; otherwise lower priority comes first, then higher weight. When
	 * both are disabled, they compare equal.
	 */
	public int compareEntries(SrvTarget e1, SrvTarget e2) {
		if (owner.isDisabled(e1)) {
			return owner.isDisabled(e2) ? 0 : 1;
		}
		if (owner.isDisabled(e2)) {
			return -1;
		}
		int result = e1.getPriority() - e2.getPriority();
		if (result == 0) {
			result = e2.getWeight() - e1.getWeight();
		}
		return result;
	}
}
