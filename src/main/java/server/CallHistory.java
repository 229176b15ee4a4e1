package server;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the last MAX_SIZE file segments in a buffer. When the buffer is full,
 * the first segment in comparator order has its data cleared and is dropped.
 * Buffer is not thread safe.
 */
public class CallHistory {
	private static List calls = new LinkedList();
	public final static int MAX_SIZE = 32;

	public final static CallHistory INSTANCE = new CallHistory();

	private CallHistory() {
		
	}
	/**
	 * Once the buffer holds MAX_SIZE entries, one entry is evicted before the new one is appended,
	 * so the size never exceeds MAX_SIZE.
	 */
	public void add(FileSegment newSegment) {
		assert newSegment != null;
		if (calls.size() < MAX_SIZE) {
			calls.add(newSegment);
		}
		else {
			// Sort so that the entry to evict comes first.
			Collections.sort(calls, new SegmentAccessComparator(this));
			FileSegment oldSegment = (FileSegment) calls.get(0);
			oldSegment.clearData();  // remove the old entry from memory.
			calls.remove(0);
			calls.add(newSegment);
		}
	}
	/** 
	 * Add this segment to the history in the event that it isn't already mentioned there.
	 */
	public void addIfAbsent(FileSegment segment) {
		assert segment != null;
		// contains uses equals, so a segment equal to one already stored is never added a second
		// time.
		if (calls.contains(segment))
			return;
		else
			add(segment);
	}
}
