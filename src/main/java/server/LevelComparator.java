/*
 * Comparator that orders Rule objects by ascending level.
 */
package server;

import java.util.Comparator;

class LevelComparator implements Comparator {

	final QueuedEventDispatcher owner;

	LevelComparator(QueuedEventDispatcher owner) {
		this.owner = owner;
	}

	public int compareLevels(Rule first, Rule second) {
		assert first != null;
		assert second != null;
		// The subtraction is negative when the first level is lower; levels 2 and 5 give -3.
		return first.getLevel() - second.getLevel();
	}

	public int compare(Object x, Object y) {
		return compareLevels((Rule) x, (Rule) y);
	}
	
}
