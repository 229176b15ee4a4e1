package server;

import java.util.Comparator;

class OrderComparator implements Comparator {
    final CallBuilders owner;

    OrderComparator(CallBuilders builders){
        owner = builders;
    }

    /**
     * Sorts members by ascending order value; only the sign of the difference matters.
     */
    public int compareOrder(CallSession2 first, CallSession2 second){
        return first.getOrder() - second.getOrder();
    }

    @Override
    public int compare(Object first, Object second){
        return compareOrder((CallSession2) first, (CallSession2) second);
    }
}
