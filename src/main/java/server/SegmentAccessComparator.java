package server;

import java.util.Comparator;

/**
 * Sorts the segments of a CallHistory by their last access, least recently used first, so that
 * the first one is the one to evict.
 */
class SegmentAccessComparator implements Comparator {
    final CallHistory owner;

    SegmentAccessComparator(CallHistory history) {
        owner = history;
    }

    public int compareAccess(FileSegment first, FileSegment second) {
        if (first.lastAccess < second.lastAccess) {
            return -1;
        }
        return first.lastAccess == second.lastAccess ? 0 : 1;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareAccess((FileSegment) first, (FileSegment) second);
    }
}
