package server;

import java.util.Comparator;

/**
 * Raw Comparator ordering AbstractChannel objects by their roots' compareName, with null first.
 */
class ResultComparator implements Comparator {
    final Session owner;

    ResultComparator(Session session) {
        this.owner = session;
    }

    public int compare(AbstractChannel o1, AbstractChannel o2) {
        // Two nulls compare equal; null sorts before any channel.
        if (o1 == null) { return o2 == null ? 0 : -1; }
        if (o2 == null)
            return 1;
        else
            return o1.getRoot().compareName(o2.getRoot());
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        // Non-channel arguments throw ClassCastException.
        return compare((AbstractChannel) arg0, (AbstractChannel) arg1); 
    }
}
