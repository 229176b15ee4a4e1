/*
 * Orders call legs by ascending getOrder value; compare casts both arguments to
 * AbstractTargetCallLeg and subtracts their orders.
 */
package server;

import java.util.Comparator;

class OrderComparator implements Comparator {
    final CallBuilders owner;

    OrderComparator(CallBuilders builders){
        owner = builders;
    }

    public int compareOrder(AbstractTargetCallLeg first, AbstractTargetCallLeg second){
        // For orders 3 and 5 the result is -2, so the leg with order 3 comes first.
        return first.getOrder() - second.getOrder();
    }

    @Override
    public int compare(Object first, Object second){
        return compareOrder((AbstractTargetCallLeg) first, (AbstractTargetCallLeg) second);
    }
}
