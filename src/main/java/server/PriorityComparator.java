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
		return compareEntries((SrvRecord2) arg0, (SrvRecord2) arg1);
	}

	/**
	 * Disabled entries sort last; otherwise lower priority comes first, then higher weight. When
	 * both are disabled, they compare equal.
	 */
	public int compareEntries(SrvRecord2 e1, SrvRecord2 e2) {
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
